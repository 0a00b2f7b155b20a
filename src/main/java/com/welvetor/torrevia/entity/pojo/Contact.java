/*
 * Holds a name and a phoneNo list; equals and hashCode use name only.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One phone contact (AllContacts).
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<String> phoneNo;

	/**
	 * Two contacts both named "A" but with different phoneNo lists are equal, so a HashSet keeps
	 * only one of them; two null names also match each other.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Contact)) {
			return false;
		}
		String other = ((Contact) o).name;
		return name == null ? other == null : name.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes name alone, 0 when null, which keeps it consistent with equals.
		return name == null ? 0 : name.hashCode();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPhoneNo() {
		return phoneNo;
	}
}
