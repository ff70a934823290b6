/*
 * Shows the personalized logo editor: a title, a name field and a switch. onCreateView binds the
 * views by hand into a PersonalizedLogoBinding, and onViewCreated translates the texts, loads the
 * stored switch state and logo name from DataStorePreferences and warns about length while typing.
 * Nothing is saved here; SettingsSaveClickListener reads binding's switch and input and writes
 * them back, so binding must still be set when that save runs.
 */
package app.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.PersonalizedLogoBinding
import androidx.fragment.app.Fragment
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.datastore2.DataStorePreferences
import app.datastore2.EmpLogoNameCoroutine
import app.datastore2.EmpLogoReadCoroutine
import app.datastore2.Translator
import app.views.ViewLookup
import de.syritia.blaetterkatalog.customer.emp.R

class PersonalizedLogoFragment : Fragment() {
    var binding: PersonalizedLogoBinding? = null

    /**
     * missingId is advanced before each lookup so the thrown message names the first absent view;
     * the root is cast to LinearLayout only after all four views are found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_personalized_logo, container, false)
        var missingId = R.id.personalizedLogoTitle
        val titleView = ViewLookup.findChildViewById(view, R.id.personalizedLogoTitle) as TextView?
        if (titleView != null) {
            missingId = R.id.personalizedLogoNameLayout
            val nameLayout = ViewLookup.findChildViewById(view, R.id.personalizedLogoNameLayout) as TextInputLayout?
            if (nameLayout != null) {
                missingId = R.id.personalizedLogoNameInput
                val nameInput = ViewLookup.findChildViewById(view, R.id.personalizedLogoNameInput) as TextInputEditText?
                if (nameInput != null) {
                    missingId = R.id.personalizedLogoSwitch
                    val logoSwitch = ViewLookup.findChildViewById(view, R.id.personalizedLogoSwitch) as SwitchMaterial?
                    if (logoSwitch != null) {
                        val layout = view as LinearLayout
                        binding = PersonalizedLogoBinding(layout, titleView, nameLayout, nameInput, logoSwitch)
                        return layout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val translator = Translator.getInstance(context)
        // The hint is looked up by its English text as the translation key.
        binding?.nameLayout?.hint = translator.translate("Enter your name or nickname")
        translator.translateView(binding?.title)
        translator.translateView(binding?.logoSwitch)
        binding?.logoSwitch?.apply {
            // Blocks the main thread until the stored flag for empFontLogoEnabled is read.
            isChecked = runBlocking(Dispatchers.IO) {
                EmpLogoNameCoroutine(DataStorePreferences.empFontLogoEnabled, true).invokeSuspend()
            }
        }

        binding?.let {
            it.nameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // Only the length is checked: 11 characters set the error and 10 clear it, and the
                // text itself is left as typed.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 10) {
                        binding?.nameInput?.error = translator.translate("Only up to 10 letters, digits and spaces are allowed")
                    } else {
                        binding?.nameInput?.error = null
                    }
                }
                override fun afterTextChanged(s: Editable) {}
            })
        }

        // Blocks the main thread until the stored name is read; an empty string is the default.
        val fontName = runBlocking(Dispatchers.IO) {
            EmpLogoReadCoroutine.readEmpLogo(DataStorePreferences.empFontLogoName, "")
        }

        // An empty stored name leaves the field as inflated. setText fires the watcher added
        // above, so a stored name longer than 10 characters shows the error immediately.
        if (fontName.isNotEmpty()) {
            binding?.nameInput?.setText(fontName)
        }
    }
}
