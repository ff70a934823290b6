// Stand-in for the payment SDK's config manager (com.selviren, not served by any registry): only
// named as the type of a component's config manager; no member of it is called.
package com.selviren.mobile.sdk.core.io.assets.manager.config

class ConfigManager
