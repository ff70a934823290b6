// Stand-in for the push SDK's completion listener type (the SDK is not served).
// ZenvotoEventTracker takes one and calls no member of it.
package zenvoto.callback

interface Completion
