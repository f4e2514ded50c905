package app.auth

/** The Telegram login flow under the name some callers import. */
typealias SmsFlow = app.sms.SmsFlow
