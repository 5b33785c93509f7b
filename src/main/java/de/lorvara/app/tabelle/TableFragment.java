/*
 * Loads a league table as JSON through the application's shared Volley queue and shows it in a
 * list under a fixed header row. init shows the progress bar and starts the request. The response
 * listener parses the body and passes the rows to fillTable, which swaps the progress bar for the
 * list. Network errors reach onErrorResponse, whose OK retries the same URL, while a parse error
 * only shows a message and leaves the progress bar visible.
 */
package de.lorvara.app.tabelle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.parser.TableJSONParser;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment(R.layout.fr_table)
public class TableFragment extends Fragment implements Response.ErrorListener {

	/**
	 * Address of the table feed, reused by the retry in onErrorResponse.
	 */
	private static final String TABLE = "http://data.example/fortuna-duesseldorf-app/json/tabelle_1liga.json";

	private RequestQueue requestQueue;
	private Context context;

	@ViewById
	ProgressBar progressBar;
	@ViewById
	ListView listView;

	@AfterViews
	protected void init() {
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		// The application's shared queue, so that no init starts worker threads of its own
		requestQueue = LorvaraApplication_.getInstance().getRequestQueue();

		createTableRequest(TABLE);
	}

	@Background
	void createTableRequest(String targetUrl) {
		StringRequest request = new StringRequest(Request.Method.GET, targetUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The response can arrive after the fragment has left its activity, when context
				// and resources are unusable.
				if (!isAdded()) return;
				try {
					fillTable(TableJSONParser.getParsedResults(response));
				} catch (JSONException e) {

					new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.error_parsing_json)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}
			}
		}, this /* errorListener */);

		requestQueue.add(request);
	}

	private void fillTable(ArrayList<TableItem> parsedResults) {
		// Inflated with the list as parent but not attached, so it gets list layout params; its
		// container gets a gradient, unlike the data rows, which TableAdapter colours.
		View header = LayoutInflater.from(context).inflate(R.layout.li_table_header, listView, false);
		header.findViewById(R.id.co_table_item).setBackgroundResource(R.drawable.tab_gradient_background);

		// Not selectable, and added before setAdapter as older Android releases require; each call
		// adds one more header.
		listView.addHeaderView(header, null, false);

		// Create an ArrayAdapter
		listView.setAdapter(new TableAdapter(context, parsedResults));

		listView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tracking and the title share one string; the title's cast requires the host to be
		// HomeActivity_, otherwise it throws ClassCastException.
		LorvaraApplication_.getInstance().trackView(getString(R.string.tables));
		((HomeActivity_) getActivity()).getSupportActionBar().setTitle(getString(R.string.tables));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Back can't dismiss the dialog; OK reruns createTableRequest on the same URL, and Cancel
		// leaves the progress bar showing.
		if (isAdded()) {
			new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.error_loading_content)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					createTableRequest(TABLE);
					dialog.dismiss();
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}
}
