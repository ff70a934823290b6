package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import W.RegistrationBinding
import W.RegistrationOptions
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody
import login.ViewClickListener
import k8.PasskeyRecoveryBinding
import app.auth.NavigationCallback as AuthResponseConsumer
import app.auth.BaseAuthFragment
import auth.callbacks.PasskeyRegistrationErrorConsumer
import o8.AuthListener
import requests.VerifyRegisterPasskeyRequest as PasskeyRegistrationRequest
import app.datastore2.Logger2
import app.datastore2.SessionManager
import app.datastore2.Translator

/**
 * Fragment zur Wiederherstellung eines Passkeys.
 * Zeigt die E-Mail-Adresse des Benutzers an und registriert einen neuen Passkey.
 */
class PasskeyRecoveryFragment: BaseAuthFragment() {

    // Binding für die Views des Layouts
    var binding: PasskeyRecoveryBinding? = null

    // E-Mail-Adresse des Benutzers (wird aus den übergebenen Argumenten gelesen)
    var email: String = ""

    // Mit der Activity erzeugter Helper für die Passkey-Registrierung
    lateinit var helper: RegistrationBinding

    // Listener der Activity, falls diese ihn implementiert
    var listener: AuthListener? = null

    // Übersetzer für UI-Texte
    val translator: Translator = Translator.instance
        ?: Translator(context ?: throw RuntimeException("You must pass a context to create a new instance!!"))

    override fun initContent() {
        TODO()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Versucht den AuthListener zu erhalten
            listener = context as AuthListener
        } catch (e: ClassCastException) {
            // Die Activity implementiert den Listener nicht
            Logger2.enabled
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate des Layouts für die Passkey-Wiederherstellung
        val view = inflater.inflate(R.layout.fragment_passkey_recovery, container, false)

        // Binding-Objekt erstellen mit allen UI-Elementen
        binding = PasskeyRecoveryBinding.bind(view)

        // The untranslated description is read once, and its translation is shown in view2.
        val description = binding!!.view2.text.toString()
        val translatedDescription = translator.translate(description)

        // Übersetze alle Texte in der aktuellen Sprache
        binding!!.view2.text = translatedDescription
        // Each text is passed to the translator as its current, untranslated layout value.
        binding!!.inputContainer.hint = translator.translate(binding!!.inputContainer.hint.toString())
        binding!!.button.text = translator.translate(binding!!.button.text.toString())
        binding!!.view1.text = translator.translate(binding!!.view1.text.toString())
        binding!!.view4.text = translator.translate(binding!!.view4.text.toString())
        binding!!.view3.text = translator.translate(binding!!.view3.text.toString())

        // Gebe die Root-View zurück für Android-Anzeige
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialisiere den RegistrationBinding Helper
        val activity = requireActivity()
        // A new helper is built from the current activity each time the view is created, so a
        // recreated view never keeps the old one.
        helper = RegistrationBinding(activity)

        // Navigationscontroller ermitteln (wirft, falls keiner vorhanden ist)
        NavHostFragment.findNavController(this)

        // Extrahiere E-Mail aus den übergebenen Argumenten
        val args = arguments
        // Both the argument bundle and its "email" entry must be present. If either is missing,
        // this line throws a NullPointerException.
        email = args!!.getString("email")!!

        // Setze die Überschrift mit E-Mail-Platzhalter ersetzt
        if (binding != null) {
            binding!!.view1.text = translator.translate(binding!!.view1.text.toString()).replace("{0}", email)
        }

        // The click handler is attached only when binding is set. Otherwise the button has no
        // handler.
        binding?.button?.setOnClickListener(ViewClickListener(this, 3))
    }

    companion object {
        /**
         * Sendet die Registrierungsoptionen zusammen mit der E-Mail-Adresse
         * an den Verifizierungsendpunkt.
         */
        @JvmStatic
        fun submitRegistration(fragment: PasskeyRecoveryFragment, dto: RegistrationOptions) {
            val request = VerifyRegisterPasskeyBody()
            request.setEmail(fragment.email.trim { it <= ' ' })
            request.setRegistrationOptions(dto.data)

            // The success and error consumers both keep a reference to the fragment, so either
            // response outcome can act on it.
            val success = AuthResponseConsumer(fragment, 2)

            // Error callback:
            val error = PasskeyRegistrationErrorConsumer(fragment)

            // Ohne Activity wird keine Anfrage gesendet
            val activity = fragment.activity
            // When the fragment is detached, activity is null. The request is then skipped without
            // any success or error callback.
            if (activity != null) {
                PasskeyRegistrationRequest(SessionManager.getInstance(), request, activity)
                    .execute(success, error)
            }
        }
    }
}
