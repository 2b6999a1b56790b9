/*
 * Callback for removing the list row at the given position.
 */
package com.dalvetec.worker.refreshlistview;

public interface RemoveListener {
    public void removeItem(int position);
}
