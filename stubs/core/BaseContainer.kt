// Stand-in for the push SDK's base dependency container type (the SDK is not served by any
// registry): app.di.DependencyContainer extends it; no member of it is called.
package core

interface BaseContainer
