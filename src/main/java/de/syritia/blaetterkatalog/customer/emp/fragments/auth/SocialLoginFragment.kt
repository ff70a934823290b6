package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import app.login.LoginFragment
import app.login.LoginHandler
import app.callbacks.ResponseCallback
import facebook.ScannerClickListener
import app.base.LoginActionClickListener
import app.base.LoginCallbackRouter
import app.base.LoginResponseRouter
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import k8.SocialLoginBinding
import app.ui.click.CustomDialogFragment
import app.auth.BaseAuthFragment
import app.auth.ClickHandler2
import app.auth.FragmentClickListener
import o8.AuthListener
import o8.SocialAuthCallbacks
import app.datastore2.Logger2
import app.datastore2.Translator

/**
 * Hauptfragment für die soziale Anmeldung.
 * Enthält das LoginFragment für die eigentlichen sozialen Anmeldevorgänge.
 */
class SocialLoginFragment : BaseAuthFragment(), SocialAuthCallbacks {

    // ViewBinding für Zugriff auf UI-Elemente
    var binding: SocialLoginBinding? = null
    // Navigations-Controller für Fragment-Navigation
    lateinit var navController: NavController
    // The screen's navigation controller, read by LoginActionClickListener (throws before onViewCreated)
    val controllerInterface: NavController get() = navController
    // Listener der Activity, falls diese ihn implementiert
    var listener: AuthListener? = null

    // Handler für die soziale Anmeldung
    var loginHandler: LoginHandler? = null
    // Übersetzer für mehrsprachige UI
    val translator: Translator = Translator.instance
        ?: throw RuntimeException("You must pass a context to create a new instance!!")

    // Kind-Fragment für die eigentliche soziale Anmeldung
    lateinit var socialChildFragment: LoginFragment

    override fun initContent() {
        try {
            // Hängt das Fragment ab und wieder an, damit die Ansicht neu aufgebaut wird
            val f = parentFragmentManager
            // Detaching and re-attaching in one transaction destroys the view and creates it
            // again, so onCreateView and onViewCreated run once more.
            f.beginTransaction().apply {
                detach(this@SocialLoginFragment)
                attach(this@SocialLoginFragment)
                commit()
            }
        } catch (e: Exception) {
            // Failures such as committing after the state was saved are only printed and do not
            // stop the caller.
            e.printStackTrace()
        }
    }

    /**
     * Zeigt ein benutzerdefiniertes Fehlerdialog an
     * @param message Fehlermeldung
     */
    fun showError(message: String) {
        val dialog = CustomDialogFragment.Builder().apply {
            // The dialog's right button calls back into this fragment through the listener with
            // code 3.
            headerType = 1
            title = this.context.translate("Error")
            setMessage(message)
            setRightButton(
                getString(android.R.string.ok),
                LoginActionClickListener(this@SocialLoginFragment, 3)
            )
        }.build()
        // The dialog is shown without a tag, so it cannot be looked up later by tag.
        dialog.show(parentFragmentManager, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Versucht, Kontext als AuthListener zu casten
            listener = context as AuthListener
        } catch (e: ClassCastException) {
            // Die Activity implementiert den Listener nicht
            Logger2.enabled
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate des Layouts für die soziale Anmeldung
        val view = inflater.inflate(R.layout.fragment_social_login, container, false)
        // Binding-Objekt für Zugriff auf UI-Elemente erstellen
        binding = SocialLoginBinding.bind(view)
        // The layout root must be a ScrollView, otherwise this cast throws a ClassCastException.
        val root = view as ScrollView
        // Root-View zurückgeben
        return root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Navigations-Controller für Fragment-Navigation
        navController = NavHostFragment.findNavController(this)

        // Übersetzt den Text des Buttons
        val title = binding?.materialButton
        // Only the material button is translated here. All other texts keep their layout values.
        translator.translateView(title)

        // Each view creation replaces the handler with a new instance.
        loginHandler = LoginHandler()

        // Erstellt ein Kind-Fragment für die soziale Anmeldung
        val existing = childFragmentManager.findFragmentById(R.id.social_host) as? LoginFragment
        socialChildFragment = existing ?: LoginFragment()

        // Fügt das Fragment dem Container hinzu
        if (existing == null) childFragmentManager.beginTransaction().apply {
            // The R.id.social_host container must exist in fragment_social_login, or the commit
            // fails when it runs.
            add(R.id.social_host, socialChildFragment, null)
            commit()
        }

        // Listener für verschiedene Anmeldeoptionen
        binding?.materialButton?.setOnClickListener(ScannerClickListener(this, 3))
        // The click codes 3, 2 and 2 select which action each listener runs on this fragment.
        binding?.imageButton?.setOnClickListener(FragmentClickListener(this, 2))
        binding?.root?.setOnClickListener(ClickHandler2(this, 2))

        // Zeigt View
        view.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gibt onActivityResult weiter an das Kind-Fragment
        socialChildFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The flag is true for both portrait and landscape, so every change with a defined
        // orientation rebuilds the view.
        val flag = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT

        if (flag) {
            try {
                // Hängt das Fragment ab und wieder an, damit die Ansicht neu aufgebaut wird
                val f = parentFragmentManager
                // Like initContent, this detach and attach forces the view hierarchy to be created
                // again.
                f.beginTransaction().apply {
                    detach(this@SocialLoginFragment)
                    attach(this@SocialLoginFragment)
                    commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A loading indicator left over from before a pause is cleared whenever the fragment
        // becomes visible again.
        dismissLoading()
    }

    override fun onDetach() {
        super.onDetach()
        // The activity reference is dropped so it is not held after detaching.
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is cleared only in onDestroy, so it stays set between view recreations caused by
        // detach and attach.
        binding = null
    }

    override fun errorCallback(): ResponseCallback<Throwable> {
        // Liefert den Fehler-Callback für die soziale Anmeldung
        return LoginCallbackRouter(this, 1) as ResponseCallback<Throwable>
    }

    /**
     * Nothing happens at the start of a request. The loading state is reset only in
     * onRequestFinished.
     */
    override fun onRequestStarted() {
    }

    override fun responseCallback(): ResponseCallback<ShopResponse<UserAuthResponse>> {
        // Liefert den Callback für die Antwort der sozialen Anmeldung
        return LoginResponseRouter(this, 1) as ResponseCallback<ShopResponse<UserAuthResponse>>
    }

    override fun onRequestFinished() {
        // Wird aufgerufen, wenn die soziale Anmeldung abgeschlossen ist
        setLoading(false)
    }
}
