/*
 * Tests the Room DAOs through LipsiDatabase.get(), with fixed rows written and read back. The
 * first test covers query filtering, ordering, and replacement of a row by its id. The second test
 * switches environments and shows that rebuild() opens a separate database for each environment.
 */
package com.melvatec.lipsi.database

import com.melvatec.lipsi.LocalServer
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.UserDbModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room database as the repositories use it, through LipsiDatabase.get(). */
@RunWith(RobolectricTestRunner::class)
class LipsiDatabaseTest {

    /**
     * As in the other test classes, the server starts before Robolectric creates the application.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun server() { LocalServer.ensureStarted() }
    }

    @Test
    fun conversationsMessagesAndUsersAreStoredReadBackAndUpdated() {
        val db = LipsiDatabase.get()
        db.usersDAO.insertUsers(listOf(UserDbModel("me", "Me", null, "me"), UserDbModel("ann", "Ann", null, "ann")))
        // For "me" the expected list is c1 (at 20) then c3 (at 10), so the query sorts newest
        // first; c2 is left out despite having the latest time, 30, because of its true flag.
        db.conversationsDAO.insertConversations(listOf(
            LipsiConvoDataAWS("c1", "c1", false, false, false, "hi", 20, "ann", "me"),
            LipsiConvoDataAWS("c2", "c2", true, false, false, "gone", 30, "ann", "me"),
            LipsiConvoDataAWS("c3", "c3", false, false, true, "psst", 10, "me", "ann")))
        // The messages are inserted out of order, but the query returns them oldest first: "hello"
        // at 10, then "hi" at 20.
        db.messagesDAO.insertMessages(listOf(
            LipsiMessageAWS("m2", "ann", "hi", 20, conversationId = "c1"),
            LipsiMessageAWS("m1", "me", "hello", 10, conversationId = "c1")))

        // the striker's deletion hides c2; newest first
        assertEquals(listOf("c1", "c3"), db.conversationsDAO.getConversationsNow("me").map { it.awsId })
        assertEquals(listOf("hello", "hi"), db.messagesDAO.getMessagesForConversationNow("c1").map { it.text })
        assertEquals("Ann", db.usersDAO.getUserNow("ann")!!.username)

        // Inserting an existing id again replaces that row, so m2 keeps its time of 20 and, being
        // newest, is the conversation's last message with its new text.
        db.messagesDAO.insertMessages(listOf(LipsiMessageAWS("m2", "ann", "hi again", 20, conversationId = "c1")))
        assertEquals("hi again", db.messagesDAO.getLastMessageForConversationNow("c1")!!.text)
    }

    @Test
    fun rebuildOnEnvironmentChangeOpensThatEnvironmentsDatabase() {
        // The user inserted under PROD is missing after a rebuild under DEV and comes back after
        // returning to PROD, so each environment keeps its own database.
        LipsiEnvironmentHelper.setSelectedEnvironment(LipsiEnvironmentHelper.Env.PROD)
        LipsiDatabase.rebuild()
        LipsiDatabase.get().usersDAO.insertUser(UserDbModel("prod", "Prod", null, "prod"))

        LipsiEnvironmentHelper.setSelectedEnvironment(LipsiEnvironmentHelper.Env.DEV)
        LipsiDatabase.rebuild()
        assertNull(LipsiDatabase.get().usersDAO.getUserNow("prod"))

        LipsiEnvironmentHelper.setSelectedEnvironment(LipsiEnvironmentHelper.Env.PROD)
        LipsiDatabase.rebuild()
        assertEquals("Prod", LipsiDatabase.get().usersDAO.getUserNow("prod")!!.username)
    }
}
