package utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Passkey settings from Remote Config. */
object PasskeyUtils {
    /** The device models (Build.MODEL) on which passkeys are not offered: "passkey_device_blacklist", comma-separated. */
    @JvmStatic
    fun getPasskeyDeviceBlacklist(): List<String> =
        FirebaseRemoteConfig.getInstance().getString("passkey_device_blacklist").split(",").map { it.trim() }.filter { it.isNotEmpty() }
}
