package client.util;

import java.util.Vector;

public class Sort {
	/**
	 * Sorts the Sortable elements in place. Only a pair that compares above 0 swaps, so equal
	 * elements keep their order.
	 */
	public static <T> void bubbleSort(Vector<T> list, String sortBy) {
		synchronized (list) {
			boolean swapped = true;
			for (int end = list.size() - 1; swapped && end > 0; end--) {
				swapped = false;
				for (int i = 0; i < end; i++) {
					T a = list.elementAt(i);
					T b = list.elementAt(i + 1);
					if (((Sortable) a).compareTo((Sortable) b, sortBy) > 0) {
						list.setElementAt(b, i);
						list.setElementAt(a, i + 1);
						swapped = true;
					}
				}
			}
		}
	}
}
