/*
 * Gson target for a JSON object whose "dependencies" array becomes a list of LicenceInfoModel.
 * Equality, hashing and the string form all depend only on that list.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.about;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class LicenceInfo {

	/**
	 * Stays null when the key is absent from the JSON; equals and hashCode treat null as a value
	 * rather than failing on it.
	 */
	@SerializedName("dependencies")
	public List<LicenceInfoModel> dependencies;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LicenceInfo that = (LicenceInfo) o;
		return Objects.equal(getDependencies(), that.getDependencies());
	}

	public List<LicenceInfoModel> getDependencies() {
		return dependencies;
	}

	@Override
	public int hashCode() {
		// Hashes a one-element array holding the list, which matches what equals compares. A null
		// list gives 31, since Arrays.hashCode computes 31*1+0.
		return Arrays.hashCode(new Object[]{getDependencies()});
	}

	public void setDependencies(List<LicenceInfoModel> dependencies) {
		this.dependencies = dependencies;
	}

	@NonNull
	@Override
	public String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("dependencies", this.dependencies);
		return helper.toString();
	}
}
