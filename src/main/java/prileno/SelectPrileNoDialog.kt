/*
 * A dialog lets the user pick a shop instance by country, stage and three-digit sandbox number,
 * edit a storefront password, and then copy, save or submit the resulting URL. The three pickers
 * write their choices into InstanceViewModel. A coroutine collecting the view model's state flow
 * pushes visibility, enabled flags, label text and picker positions back into the views. When a
 * "qr_code_url" argument is present, that URL is parsed once in onViewCreated to preselect
 * instance type, sandbox, stage, country and path. Results leave through the nullable Callback
 * listener, so nothing is reported until the host sets it.
 */
package prileno

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import shop.instance.Country
import shop.instance.InstanceUrls
import shop.instance.InstanceViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SelectPrileNoDialog : DialogFragment() {
    /**
     * Labels run from "001" to "050", so picker index 6 maps to "007"; list order must match the
     * instance picker's index.
     */
    internal val numberLabels = (1..50).map { n -> "%03d".format(n) }
    internal val environments = Country.values()
    /**
     * Array order defines the stage picker's index, and state.flavor is mapped back to a picker
     * position with indexOf.
     */
    internal val stages = arrayOf("stg", "dev", "test-dev")

    var listener: Callback? = null

    internal val viewModel: InstanceViewModel by viewModels()
    private lateinit var binding: SelectPrileNoBinding

    init {
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // the Callback.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit binding is assigned here, before onViewCreated touches any view.
        binding = SelectPrileNoBinding.inflate(inflater, container, false)

        val view = binding.root
        return view
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This state snapshot is read once, only to seed the password field; later updates arrive
        // through the collector below.
        val state = viewModel.stateFlow.value
        binding.storefrontPass.setText(state.storefrontPass)
        binding.countryPicker.apply {
            displayedValues = environments.map { it.code }.toTypedArray()
            // With the default minValue of 0, maxValue of size minus 1 makes each picker position
            // equal an index into environments.
            isEnabled = true; maxValue = environments.size - 1
            setOnValueChangedListener { _, _, newIndex ->
                viewModel.setCountry(environments[newIndex])
            }
        }

        binding.stagePicker.apply {
            displayedValues = stages
            isEnabled = true; maxValue = stages.size - 1
            setOnValueChangedListener { _, _, newVal ->
                viewModel.setFlavor(stages[newVal])
            }
        }

        binding.instancePicker.apply {
            displayedValues = numberLabels.toTypedArray()
            isEnabled = true; maxValue = numberLabels.size - 1
            setOnValueChangedListener { _, _, newVal -> viewModel.setSandbox(numberLabels[newVal]) }
        }

        // The bbqvPattern check comes first, so a URL matching both patterns selects
        // instanceStagingRT.
        arguments?.getString("qr_code_url")?.let { url ->
            when {
                InstanceUrls.bbqvPattern.containsMatchIn(url) -> viewModel.selectInstance(R.id.instanceStagingRT)
                InstanceUrls.instancePattern.containsMatchIn(url) -> viewModel.selectInstance(R.id.instanceStaging)
                else -> viewModel.selectInstance(R.id.instanceNewMSA)
            }
            // State is read again because the instance chosen just above decides which parsing
            // branch applies.
            val currentState = viewModel.stateFlow.value
            val selectedId = currentState.selectedInstance
            when {
                selectedId == R.id.instanceStagingRT -> {
                    // The first run of three digits in the URL becomes the sandbox; for example,
                    // "...045..." yields "045".
                    Regex("[0-9]{3}").find(url)?.let { r -> viewModel.setSandbox(
                        r.value
                    )
                    }
                }
                selectedId == R.id.instanceStaging -> {
                    Regex("dev|stg")
                        .find(url)
                        ?.let { r -> viewModel.setFlavor(r.value) }
                    // The captured two-letter code before the stage suffix, such as "de" in
                    // "de-stg", is compared with each Country code.
                    val countryMatch = Regex("([a-z]{2})-+(stg|dev)").find(url)
                    // If no country-stage pair was found, or its code matches no Country, the
                    // country is left unchanged.
                    environments.find {
                        c -> c.code == countryMatch?.groups?.get(1)?.value
                    }?.let { viewModel.setCountry(it) }
                }
                else -> { }
            }
            // Path is whatever precedes the base URL of the selected instance
            viewModel.setPath(
                url.split(InstanceUrls.buildUrl(viewModel.stateFlow.value))
                    .first()
            )
            // This check runs after the branch above, so a lang parameter overrides its country. A
            // locale with no matching Country falls back to Country.DE. The !! cannot throw
            // because this guard ensures some xx_XX text exists.
            if (Regex("lang=([a-z]{2}_[A-Z]{2})").containsMatchIn(url)) {
                val locale = Regex("[a-z]{2}_[A-Z]{2}").find(url)
                viewModel.setCountry(environments.find { c -> c.locale == locale!!.value } ?: Country.DE)
            }
        }
        lifecycleScope.launch {
            // Collection pauses below STARTED and restarts on return, so the views are redrawn
            // from the latest state each time.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    binding.country.visibility = state.countryVisibility
                    binding.flavor.visibility = state.flavorVisibility
                    binding.sandbox.visibility = state.sandboxVisibility

                    binding.save.isEnabled = state.saveButtonEnabled
                    binding.copy.isEnabled = state.copyButtonEnabled
                    binding.storefrontPass.isEnabled = state.storefrontPasswordEditable
                    binding.submit.isEnabled = state.submitButtonEnabled


                    // The label text depends on the selected instance id; any other id gives an
                    // empty label.
                    binding.flavorLabel.setText(when (state.selectedInstance) {
                        R.id.instanceStagingRT -> "EMP Sandbox"
                        R.id.instanceStaging -> "Development/Staging/UAT"
                        R.id.instanceNewMSA -> "Production"
                        else -> ""
                    })
                    // Picker positions follow the state, so selections made while parsing the QR
                    // URL show up in the pickers.
                    binding.countryPicker.value = environments.indexOf(state.country)
                    binding.stagePicker.value = stages.indexOf(state.flavor)
                    binding.instancePicker.value = numberLabels.indexOf(state.sandbox)
                }
            }
        }
        binding.cancel.setOnClickListener { listener?.onCancel() }
        // Tapping the label also produces a selection. The state's path is appended to the built
        // URL, the URL is recorded with addInstance, and then it is handed to the listener.
        binding.flavorLabel.setOnClickListener {
            val url = InstanceUrls.buildUrl(
                viewModel.stateFlow.value,
                passes = true,
                path = true
            ) + viewModel.stateFlow.value.path
            viewModel.addInstance(url)
            listener?.onSelected(url)
        }
        binding.storefrontPass.addTextChangedListener(object : TextWatcher {
            // On each edit, the text is stored in state and save is enabled only when it differs
            // from the password already held in DataStorePreferences.
            override fun afterTextChanged(s: Editable?) = viewModel.state.update { state ->
                state.copy(storefrontPass = s.toString(), saveButtonEnabled = DataStorePreferences.getStorefrontPass() != s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding.copy.setOnClickListener {
            val content = InstanceUrls.buildUrl(viewModel.stateFlow.value, passes = true, path = true)
            // The safe cast and the nullable context leave clipboard null when unavailable, in
            // which case the copy does nothing.
            val clipboard = context?.getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText("simple text", content)
            clipboard?.setPrimaryClip(clip)
        }

        binding.save.setOnClickListener {
            DataStorePreferences.setStorefrontPass(binding.storefrontPass.text.toString())
        }
        binding.submit.setOnClickListener {
            val url = InstanceUrls.buildUrl(viewModel.stateFlow.value, passes = true, path = true)
            // The view model is told about the selection before the listener is notified.
            viewModel.selected(url)
            listener?.onSelected(url)
        }
        binding.chosenPath.setOnClickListener {
            // The path is taken from the chosenPath text only when that view is clicked, not as it
            // changes.
            viewModel.setPath(binding.chosenPath.text.toString())
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * The host implements this. onCancel comes only from the cancel button, and onSelected
     * receives the built URL from either submit or the flavor label.
     */
    interface Callback {
        fun onCancel()

        fun onSelected(url: String)
    }
}
