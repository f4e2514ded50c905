package k4

/** The Telegram sign-in flow that the login wait screen drives. */
typealias AuthController = app.sms.SmsFlow
