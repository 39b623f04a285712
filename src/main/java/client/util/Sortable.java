package client.util;

public interface Sortable {
	/**
	 * Negative when this one sorts before the other under the key, e.g. "LOGIN_ASC".
	 */
	int compareTo(Sortable other, String sortBy);
}
