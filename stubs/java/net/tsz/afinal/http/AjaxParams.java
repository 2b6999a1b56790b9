// Stand-in for the afinal library's AjaxParams: ordered form fields that FinalHttp sends as a
// UTF-8 application/x-www-form-urlencoded body.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AjaxParams {

	private final List<String[]> fields = new ArrayList<String[]>();

	public AjaxParams() {
	}

	/** Adds a field; fields keep their insertion order. A null value is sent as "". */
	public void put(String key, String value) {
		fields.add(new String[] { key, value == null ? "" : value });
	}

	/** The form-encoded body, e.g. "a=1&b=x+y". FinalHttp reads the body from here. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] field : fields) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(field[0], "UTF-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(field[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
