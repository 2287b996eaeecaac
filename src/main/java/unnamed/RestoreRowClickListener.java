/*
 * Click handler for restore list rows: it takes the backup id from the row icon's content
 * description and the label from its text. It then asks to confirm the restore when
 * CoordinateFormatter.isConnected reports true, and shows the connection error otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.valtetro.androidspeed.ui.newui.NewRestoreActivity;

public final class RestoreRowClickListener implements View.OnClickListener {
	
	private NewRestoreActivity activity;

	public RestoreRowClickListener(NewRestoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View selectedRow) {
		if (selectedRow instanceof TableRow) {
			final TableRow selectedTableRow = (TableRow) selectedRow;
			// Expects an ImageView at child index 0 and a TextView at index 1; any other row
			// layout makes these casts throw.
			final ImageView selectedIcon = (ImageView) selectedTableRow
					.getChildAt(0);
			final TextView selectedText = (TextView) selectedTableRow
					.getChildAt(1);

			final String selectedId = selectedIcon.getContentDescription().toString();
			
			boolean open = CoordinateFormatter.isConnected(activity);
			if (open) {
				activity.confirmRestore(selectedId, selectedText.getText().toString());
			} else {
				activity.showConnectionError();
			}
		} else {
			throw new AssertionError("Unexpected type: " + selectedRow);
		}
	}
}
