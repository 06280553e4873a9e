package com.norlara.main_activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

import java.util.List;

/**
 * Rows of the Pintores list: each shows the painter's thumbnail and text from one RowItem. The row
 * holds nothing focusable, so the list's item click still fires.
 */
class SimpleArrayAdapter2 extends ArrayAdapter<RowItem>
{
	/**
	 * items is the backing list; the ArrayAdapter keeps it and reads rows from it by position.
	 */
	SimpleArrayAdapter2(Context context, List<RowItem> items)
	{
		super(context, R.layout.fila_pintores, items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// A recycled row is reused as it is; only its picture and text change.
		if (row == null)
		{
			// attachToRoot is false because the list adds the row itself; passing parent still
			// applies the layout's own size.
			row = LayoutInflater.from(getContext()).inflate(R.layout.fila_pintores, parent, false);
		}
		
		RowItem item = getItem(position);
		
		ImageView imagen = row.findViewById(R.id.imagen_fila);
		imagen.setImageResource(item.getImageId());
		
		TextView texto = row.findViewById(R.id.texto_fila);
		texto.setText(item.getTitle());
		// Set on every bind, so new and recycled rows always end up the same size.
		texto.setTextSize(new Tamanos().size_fuente(getContext()));
		
		return row;
	}
}
