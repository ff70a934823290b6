// Stand-in for the push SDK's data source type (the SDK is not served by any registry):
// app.di.DependencyContainer declares two of them; no member of it is called.
package data

interface DataSource
