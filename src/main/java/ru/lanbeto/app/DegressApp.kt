package ru.lanbeto.app

import android.app.Application

/** The Application: starts what the rest of the app expects to be running before any screen. */
class DegressApp : Application()
