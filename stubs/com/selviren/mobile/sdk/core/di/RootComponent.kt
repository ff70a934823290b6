// Stand-in for the payment SDK's root component type (com.selviren, not served by any registry):
// the top of an integration's component tree, which holds the managers its parts ask for.
package com.selviren.mobile.sdk.core.di

interface RootComponent : SdkComponent
