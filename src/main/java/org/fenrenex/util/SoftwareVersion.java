/*
 * Parses and prints dotted versions; toString gives back the text it was parsed from when that
 * text is well formed.
 */
package org.fenrenex.util;

import java.io.Serializable;

/**
 * A version such as 1.2.3 with an optional qualifier; -1 marks a part that is not given.
 */
public class SoftwareVersion implements Serializable {

	private static final long serialVersionUID = -6406396036553306475L;

	private final int major;

	private final int minor;

	private final int micro;

	private final String qualifier;

	public SoftwareVersion(int major, int minor, int micro, String qualifier) {
		this.major = major;
		this.minor = minor;
		this.micro = micro;
		this.qualifier = qualifier;
	}

	/**
	 * Parses "major[.minor[.micro]][-qualifier]".
	 */
	public SoftwareVersion(String version) {
		// Only the first dash splits, so "1.2-rc-1" has qualifier "rc-1".
		int dash = version.indexOf('-');
		this.qualifier = dash < 0 ? null : version.substring(dash + 1);
		// The dot is escaped because split takes a regular expression; a part that is not a number
		// throws NumberFormatException.
		String[] parts = (dash < 0 ? version : version.substring(0, dash)).split("\\.");
		this.major = Integer.parseInt(parts[0]);
		this.minor = parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
		this.micro = parts.length > 2 ? Integer.parseInt(parts[2]) : -1;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder().append(major);
		// Micro is printed only after minor, so "1.2-beta" prints back as "1.2-beta".
		if (minor >= 0) {
			builder.append('.').append(minor);
			if (micro >= 0) {
				builder.append('.').append(micro);
			}
		}
		if (qualifier != null) {
			builder.append('-').append(qualifier);
		}
		return builder.toString();
	}
}
