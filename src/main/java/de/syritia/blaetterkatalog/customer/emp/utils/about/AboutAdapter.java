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

/**
 * Shows one row per licence entry, from a copy of the list taken at construction.
 */
public class AboutAdapter extends RecyclerView.Adapter<LicenceInfoViewHolder> {

	private final List<LicenceInfoModel> data = new ArrayList<>();

	/**
	 * The list is copied, so later changes to the caller's list do not reach the adapter until a
	 * new adapter is built.
	 */
	public AboutAdapter(List<LicenceInfoModel> data){
		this.data.clear();
		this.data.addAll(data);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * Every row has the same layout, so the layout resource id doubles as the single view type.
	 */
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
		// The row is inflated without attaching it to the parent, as RecyclerView attaches rows
		// itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_single_license_info, parent, false);

		// id of the view checked last, named in the error if it is missing
		int id = 2131361806;
		// Each view is looked up in turn and id is updated before each lookup, so the exception
		// message names the first view that is missing.
		AppCompatTextView licenseView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131361806);
		if (licenseView != null) {
			id = 2131361807;
			AppCompatTextView licenseUrlView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131361807);
			if (licenseUrlView != null) {
				id = 2131361808;
				AppCompatTextView nameView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131361808);
				if (nameView != null) {
					id = 2131361809;
					AppCompatTextView urlView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131361809);
					if (urlView != null) {
						id = 2131361810;
						AppCompatTextView versionView = (AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131361810);
						if (versionView != null) {
							// the remaining views are required by the layout but not bound
							id = 2131362295;
							if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131362295) != null) {
								id = 2131362296;
								if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131362296) != null) {
									id = 2131362297;
									if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131362297) != null) {
										id = 2131362298;
										if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131362298) != null) {
											id = 2131362299;
											if ((AppCompatTextView) ViewBindings.findChildViewById(itemView, 2131362299) != null) {
												// Only the first five views are passed to the
												// binding, and its root must be a LinearLayout or
												// this cast fails.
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
		// Reached only when a lookup returned null, so a missing view fails fast here rather than
		// later in binding.
		String resourceName = itemView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: "+ resourceName);
	}
}
