/*
 * Hosts a tab-linked ViewPager filled by UpdateInformationPagerAdapter and logs which page is
 * shown. onActivityCreated locks the host activity to portrait, and onCreateView inflates the
 * binding that onViewCreated then fills. onViewCreated ensures a Translator exists, reads two
 * flags from the arguments, translates the title and wires adapter, page listener and tabs. The
 * same event name goes to both AnalyticsHelper and Tracker, first for the initial page and then
 * for each newly selected page.
 */
package de.syritia.blaetterkatalog.customer.emp.startup.updateInformation

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.datastore2.AnalyticsHelper
import app.datastore2.Tracker
import app.datastore2.Translator
import app.feature.UpdateInformationPagerAdapter
import viewbindings.FragmentUpdateInformationBinding

/**
 * Shows pages with information about new app versions.
 */
class UpdateInformationFragment : Fragment(), ViewPager.OnPageChangeListener
{
    // Read from the isLinkedFromSettings argument; stays false when there are no arguments or the
    // key is missing, and is passed to the pager adapter.
    private var linkedFromSettings: Boolean = false
    private var showLoginAfterWizard: Boolean = false
    private lateinit var binding: FragmentUpdateInformationBinding

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        binding = FragmentUpdateInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        val context: Context? = context
        var translator: Translator? = Translator.instance
        if (translator == null) {
            // A new Translator needs a context, so with no existing instance and no attached
            // context this throws.
            if (context == null) throw RuntimeException("You must pass a context to create a new instance!!")
            translator = Translator(context)
        }
        arguments?.let {
            linkedFromSettings = it.getBoolean("isLinkedFromSettings")
            showLoginAfterWizard = it.getBoolean("showLoginAfterWizardDisplayed")
        }
        translator.translateView(binding.infoTitle)
        val pager = binding.updateInformationViewPager
        // The flags must be read from the arguments before this line, since the adapter takes them
        // when it is built.
        val adapter = UpdateInformationPagerAdapter(childFragmentManager, linkedFromSettings, showLoginAfterWizard)
        pager.adapter = adapter
        pager.addOnPageChangeListener(this)
        // The false argument keeps the tabs from being rebuilt when the adapter's data changes.
        binding.tabLayout.setupWithViewPager(pager, false)
        // onPageSelected does not fire for the page shown first, so page 0 is logged here once for
        // each view creation.
        AnalyticsHelper.logEvent(requireContext(), "appUpdateInformation_content", INITIAL_PAGE.toString())
        Tracker.trackEvent("appUpdateInformation_content", "25.46.1", INITIAL_PAGE.toString())
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    {
    }

    override fun onPageSelected(position: Int)
    {
        AnalyticsHelper.logEvent(requireContext(), "appUpdateInformation_content", position.toString())
        Tracker.trackEvent("appUpdateInformation_content", "25.46.1", position.toString())
    }

    override fun onPageScrollStateChanged(state: Int)
    {
    }

    companion object
    {
        private const val INITIAL_PAGE = 0
    }
}
