/*
 * Value type for one dependency entry: name, project URL, version, licence name and licence URL,
 * all nullable strings. equals, hashCode and toString cover the same five fields in the same
 * order, so entries with equal fields behave as one key in hashed collections.
 * LicenceInfoViewHolder reads the getters to fill one row.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.about;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

public class LicenceInfoModel {
	private String moduleName;
	private String moduleUrl;
	private String moduleVersion;
	private String moduleLicense;
	private String moduleLicenseUrl;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LicenceInfoModel that = (LicenceInfoModel) o;
		// Null-safe comparison of all five fields, so two entries with every field null are equal.
		return Objects.equal(getModuleName(), that.getModuleName()) && Objects.equal(getModuleUrl(), that.getModuleUrl()) && Objects.equal(getModuleVersion(), that.getModuleVersion()) && Objects.equal(getModuleLicense(), that.getModuleLicense()) && Objects.equal(getModuleLicenseUrl(), that.getModuleLicenseUrl());
	}

	public String getModuleLicense() {
		return moduleLicense;
	}

	public String getModuleLicenseUrl() {
		return moduleLicenseUrl;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getModuleUrl() {
		return moduleUrl;
	}

	public String getModuleVersion() {
		return moduleVersion;
	}

	@Override
	public int hashCode() {
		// Hashes the same five values as equals, in the same order, so equal entries hash alike.
		// Changing a field through a setter while the entry sits in a HashSet changes its hash.
		return Arrays.hashCode(new Object[]{getModuleName(), getModuleUrl(), getModuleVersion(), getModuleLicense(), getModuleLicenseUrl()});
	}

	public void setModuleLicense(String moduleLicense) {
		this.moduleLicense = moduleLicense;
	}

	public void setModuleLicenseUrl(String moduleLicenseUrl) {
		this.moduleLicenseUrl = moduleLicenseUrl;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setModuleUrl(String moduleUrl) {
		this.moduleUrl = moduleUrl;
	}

	public void setModuleVersion(String moduleVersion) {
		this.moduleVersion = moduleVersion;
	}

	@NonNull
	@Override
	public String toString() {
		// Prints the raw field values, so a null field appears as "null" here while the view
		// holder shows a blank.
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("moduleName", this.moduleName);
		helper.add("moduleUrl", this.moduleUrl);
		helper.add("moduleVersion", this.moduleVersion);
		helper.add("moduleLicense", this.moduleLicense);
		helper.add("moduleLicenseUrl", this.moduleLicenseUrl);
		return helper.toString();
	}
}
