/*
 * Name of the Room table that holds contact connections.
 */
package com.melvatec.lipsi.model

const val TABLE_CONTACTS_CONNECTIONS = "ContactsConnections"
