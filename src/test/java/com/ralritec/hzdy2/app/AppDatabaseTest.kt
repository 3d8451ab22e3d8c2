/*
 * Checks AppDatabase under Robolectric. The first test stores an account and members and checks
 * that getAccountTop returns the member with topped set, that members come back ordered by id
 * descending, and that the member list can be replaced whole. The second test checks that two
 * threads racing into getDatabase get one instance. Each test clears the static INSTANCE by
 * reflection first, so it builds a new database instead of reusing one from an earlier test.
 */
package com.ralritec.hzdy2.app

import androidx.test.core.app.ApplicationProvider
import com.ralritec.hzdy2.entity.Account
import com.ralritec.hzdy2.entity.AccountChild
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * Only id, name and the topped flag (the tenth argument) vary between members.
     */
    private fun member(id: Int, name: String, topped: Int) = AccountChild(
        id, "C$id", "0.00", 7, "1990-01-01", null, 170.0, 1, "男", topped, null, name,
        "U$id", 0, null, null, null, null
    )

    @Test
    fun storesAccountAndMembersAndReturnsThePriorityMember() = runBlocking(Dispatchers.IO) {
        // a fresh database, not the one an earlier test of this JVM left open
        ReflectionHelpers.setStaticField(AppDatabase::class.java, "INSTANCE", null)
        val db = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext<HZDYApplication>())
        // An empty database has no priority member, so the result is null.
        assertNull(db.accountChildDao().getAccountTop())

        db.accountDao().insert(Account(7, "13800138000", null, null, null, null, null, 1, "abc123", "13800138000"))
        db.accountChildDao().insertAll(listOf(member(1, "张三", 0), member(2, "李四", 1), member(3, "王五", 0)))

        assertEquals("13800138000", db.accountDao().getAccount(7)!!.phoneNumber)
        // Only member 2 has topped 1, so it is the one returned.
        assertEquals("李四", db.accountChildDao().getAccountTop()!!.userName)
        assertEquals(listOf(3, 2, 1), db.accountChildDao().getAllAccountChildByIDDesc().map { it.id })

        // a new answer from the server replaces the stored member list whole
        db.accountChildDao().deleteAll()
        db.accountChildDao().insertAll(listOf(member(1, "张三", 1)))
        // After the replace, member 1 is the only row and now has topped set.
        assertEquals(1, db.accountChildDao().getAccountTop()!!.id)
        assertEquals(1, db.accountChildDao().getAllAccountChild().size)
    }

    @Test
    fun threadsThatAskTogetherGetTheSameDatabase() {
        ReflectionHelpers.setStaticField(AppDatabase::class.java, "INSTANCE", null)
        val context = ApplicationProvider.getApplicationContext<HZDYApplication>()
        val got = arrayOfNulls<AppDatabase>(2)
        val threads = (0..1).map { i -> Thread { got[i] = AppDatabase.getDatabase(context) } }
        // both find none yet and wait for the lock
        synchronized(AppDatabase.Companion) {
            threads.forEach { it.start() }
            // Waits until both threads are BLOCKED on the lock held here, then releases it.
            // assertSame below then shows that the thread entering second reuses the first one's
            // instance instead of building its own.
            while (threads.any { it.state != Thread.State.BLOCKED }) Thread.sleep(10)
        }
        threads.forEach { it.join() }
        assertSame(got[0], got[1])
    }
}
