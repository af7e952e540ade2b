package model

/** The maintenance notice remote config carries; an empty message means no maintenance. */
data class MaintenanceMessage(val message: String)
