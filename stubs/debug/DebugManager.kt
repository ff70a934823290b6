// Stand-in for the payment SDK's debug manager (com.selviren, not served by any registry; its files
// import it as debug.DebugManager): only named as the type of a component's debug manager; no
// member of it is called.
package debug

class DebugManager
