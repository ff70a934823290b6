/*
 * Shows licence entries in a RecyclerView, one row per LicenceInfoModel. The constructor copies
 * the given list. onCreateViewHolder inflates the single row layout, checks that every required
 * text view exists, and wraps five of them in an EmailFocusListener binding for a
 * LicenceInfoViewHolder. onBindViewHolder passes the model at that position to the holder's
 * setData. Later changes to the caller's list do not reach the adapter, because it keeps its own
 * copy.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.about;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

import databinding.EmailFocusListener;

import de.syritia.blaetterkatalog.customer.emp.R;

public class AboutAdapter extends RecyclerView.Adapter<LicenceInfoViewHolder> {

	/**
	 * Filled once in the constructor and never changed here afterwards, so getItemCount stays
	 * fixed for the adapter's lifetime.
	 */
	private final List<LicenceInfoModel> data = new ArrayList<>();

	/**
	 * Copies the elements instead of keeping the caller's list; a null argument makes addAll
	 * throw. The clear before it has nothing to remove on a new instance.
	 */
	public AboutAdapter(List<LicenceInfoModel> data){
		this.data.clear();
		this.data.addAll(data);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public int getItemViewType(int position) {
		return R.layout.emp_single_license_info;
	}

	@Override
	public void onBindViewHolder(@NonNull LicenceInfoViewHolder holder, int position) {
		LicenceInfoModel model = data.get(position);
		holder.setData(model);
	}

	@NonNull
	@Override
	public LicenceInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself; the parent is still
		// passed so the layout params from the XML take effect.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_single_license_info, parent, false);

		// id of the view checked last, named in the error if it is missing
		int id = R.id.aboutLicense;
		// Each lookup runs only if the one before it succeeded, and id is advanced before each
		// lookup. On the first missing view the chain falls through with id naming that view. For
		// example, if aboutName is absent, id ends as R.id.aboutName and the exception names it.
		AppCompatTextView licenseView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutLicense);
		if (licenseView != null) {
			id = R.id.aboutLicenseUrl;
			AppCompatTextView licenseUrlView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutLicenseUrl);
			if (licenseUrlView != null) {
				id = R.id.aboutName;
				AppCompatTextView nameView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutName);
				if (nameView != null) {
					id = R.id.aboutUrl;
					AppCompatTextView urlView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutUrl);
					if (urlView != null) {
						id = R.id.aboutVersion;
						AppCompatTextView versionView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutVersion);
						if (versionView != null) {
							// the remaining views are required by the layout but not bound
							id = R.id.aboutLicenseLabel;
							if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutLicenseLabel) != null) {
								id = R.id.aboutLicenseUrlLabel;
								if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutLicenseUrlLabel) != null) {
									id = R.id.aboutNameLabel;
									if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutNameLabel) != null) {
										id = R.id.aboutUrlLabel;
										if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutUrlLabel) != null) {
											id = R.id.aboutVersionLabel;
											if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.aboutVersionLabel) != null) {
												// Reached only when all ten views were found. The
												// root is cast to LinearLayout, so a row layout with
												// another root type fails here with a
												// ClassCastException.
												EmailFocusListener binding = new EmailFocusListener((LinearLayout) itemView, licenseView, licenseUrlView, nameView, urlView, versionView);
												return new LicenceInfoViewHolder(binding);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Turns the numeric id into its resource name so the message says which view is missing.
		String resourceName = itemView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: "+ resourceName);
	}
}
