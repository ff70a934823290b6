package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.R
import app.auth.BaseAuthFragment
import auth.callbacks.PasskeyRecoveryStartClickListener
import u4.PasskeyRecoveryStartBinding
import app.datastore2.Translator

/**
 * Erster Schritt des Passkey-Wiederherstellungsflows
 * für die übergebene E-Mail-Adresse.
 */
class PasskeyRecoveryStartFragment: BaseAuthFragment() {

    // Binding für die Views des Layouts
    var binding: PasskeyRecoveryStartBinding? = null

    // Navigationscontroller zum Navigieren zu anderen Fragmenten
    lateinit var navController: NavController

    // E-Mail-Adresse des Benutzers (wird aus den übergebenen Argumenten gelesen)
    var email: String = ""

    // Übersetzer für UI-Texte
    val translator: Translator = Translator.instance
        ?: Translator(context ?: throw RuntimeException("You must pass a context to create a new instance!!"))

    override fun initContent() {
        TODO()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate des E-Mail-Eingabelayouts für den Wiederherstellungsstart
        val view = inflater.inflate(R.layout.fragment_passkey_recovery_start,
        container, false)

        // Binding-Objekt erstellen mit allen UI-Elementen
        binding = PasskeyRecoveryStartBinding.bind(view)

        // The description is read before it is overwritten with its translation on the next line.
        val description = binding!!.view2.text.toString()

        // Übersetze alle Texte in der aktuellen Sprache
        binding!!.view2.text = translator.translate(description)
        // The hint, button text and view1 are translated from their layout values.
        binding!!.inputContainer.hint = translator.translate(binding!!.inputContainer.hint.toString())
        binding!!.button.text = translator.translate(binding!!.button.text.toString())
        binding!!.view1.text = translator.translate(binding!!.view1.text.toString())

        // Gebe die Root-View für Android zur Anzeige zurück
        return binding?.root
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigationscontroller zur Navigation zum nächsten Schritt
        navController = NavHostFragment.findNavController(this)

        // Extrahiere E-Mail aus den übergebenen Argumenten
        val args = arguments
        // Both the argument bundle and its "email" entry must be present. If either is missing,
        // this line throws a NullPointerException.
        email = args!!.getString("email")!!

        // The click handler is attached only when binding is set. Otherwise the button has no
        // handler.
        binding?.button?.setOnClickListener(PasskeyRecoveryStartClickListener(this))
    }
}
