// Stand-in for the VPN engine: creates and finds stored profiles (kept in PrivateDatabase).
package proxy.client.base.database

import com.github.shadowsocks.database.PrivateDatabase

object ProfileManager {
    fun createProfile(profile: Profile = Profile()): Profile {
        profile.id = PrivateDatabase.profileDao.create(profile)
        return profile
    }

    fun getProfile(id: Long): Profile? = PrivateDatabase.profileDao.get(id)
}
