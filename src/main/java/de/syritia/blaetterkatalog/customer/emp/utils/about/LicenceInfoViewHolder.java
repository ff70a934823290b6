/*
 * Row holder for the licence list. It keeps the binding built by AboutAdapter and fills its five
 * text views from a LicenceInfoModel each time a row is bound.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.about;

import android.text.util.Linkify;

import androidx.recyclerview.widget.RecyclerView;

import databinding.EmailFocusListener;

public class LicenceInfoViewHolder extends RecyclerView.ViewHolder {

	private final EmailFocusListener binding;

	public LicenceInfoViewHolder(EmailFocusListener binding) {
		super(binding.rootView);
		this.binding = binding;
	}


	/**
	 * A null field is shown as a single space instead of being skipped, so a recycled row never
	 * keeps text from the entry it showed before.
	 */
	public void setData(LicenceInfoModel data){
		binding.nameView.setText(data.getModuleName() != null ? data.getModuleName() : " ");
		binding.urlView.setText(data.getModuleUrl() != null ? data.getModuleUrl() : " ");
		binding.versionView.setText(data.getModuleVersion() != null ? data.getModuleVersion() : " ");
		binding.licenseView.setText(data.getModuleLicense() != null ? data.getModuleLicense() : " ");
		binding.licenseUrlView.setText(data.getModuleLicenseUrl() != null ? data.getModuleLicenseUrl() : " ");
		// Runs after setText because new text replaces earlier spans. It turns web addresses,
		// email addresses, phone numbers and map addresses in the two URL views into clickable
		// links.
		android.text.util.Linkify.addLinks(binding.licenseUrlView, Linkify.ALL);
		android.text.util.Linkify.addLinks(binding.urlView, Linkify.ALL);
	}
}
