/*
 * Paging parameters for an order list request: page and page size, both kept as strings exactly as
 * given. equals, hashCode and toString cover both fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

public class OrderListBody {
	/**
	 * Stored as strings with no parsing or range check here, so values such as "0", "-1" or ""
	 * pass through unchanged.
	 */
	private String page;
	private String pageSize;

	public OrderListBody(String page, String pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OrderListBody that = (OrderListBody) o;
		return Objects.equal(page, that.page) && Objects.equal(pageSize, that.pageSize);
	}

	public String getPage() {
		return page;
	}

	public String getPageSize() {
		return pageSize;
	}

	@Override
	public int hashCode() {
		// Hashes page, then pageSize, so bodies with the two values swapped usually hash
		// differently and never compare equal.
		return Arrays.hashCode(new Object[]{page, pageSize});
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	@NonNull
	public String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("page", this.page);
		helper.add("pageSize", this.pageSize);
		return helper.toString();
	}
}
