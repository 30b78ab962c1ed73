package com.soldania.kds.data.login

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.data.login.repository.LoginRepository
import com.soldania.kds.testing.startStandIn
import kotlinx.coroutines.runBlocking
import loginapi.LoginApiFactory
import loginapi.LoginApiModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginRepositoryTest {
    private val server = startStandIn()
    private val repository = LoginRepository(
        ApplicationProvider.getApplicationContext(), LoginApiFactory.provideLoginApi(LoginApiModule())
    )

    @After
    fun stop() = server.stop()

    @Test
    fun goodCodeSignsInAndWrongCodesCountUpToTheLock() = runBlocking {
        val login = repository.login("ABC123").getOrThrow()!!
        assertEquals("kds-1", login.kds_device_info.id)
        assertTrue(login.token.isNotEmpty())

        val wrong = repository.login("ZZZ999").exceptionOrNull() as LoginIncorrectCodeException
        assertEquals(1, wrong.count)
        repeat(3) { repository.login("ZZZ999") }
        val locked = repository.login("ZZZ999").exceptionOrNull() as DeviceLockedException
        assertEquals(2 * 60 * 60L, locked.lock_ttl)
    }
}
