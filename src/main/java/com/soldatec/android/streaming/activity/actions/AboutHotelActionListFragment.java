/*
 * Builds the hotel information screen. onCreateView inflates the layout, creates an info row and
 * an images row over the scroll view, and starts an asynchronous request to the hotel API. The
 * answer fills the info row's title and description texts and the images adapter. A back press is
 * offered to the row handlers in order, then to the full-screen row handlers. The Retrofit client
 * is a static field: the first instance that needs it builds it, and later instances reuse it.
 */
package com.soldatec.android.streaming.activity.actions;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.hotel.HotelImagesActionsAdapter;
import com.soldatec.android.streaming.activity.actions.hotel.HotelInfo;
import com.soldatec.android.streaming.activity.actions.hotel.HotelInfoActionRow;
import com.soldatec.android.streaming.activity.actions.hotel.JsonHotelPlaceholderService;
import com.soldatec.android.streaming.activity.actions.other.OtherActionRow;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hotel information screen: an info row and an images row, with a Retrofit client for the hotel
 * API kept in a static field and shared across instances.
 */
public class AboutHotelActionListFragment extends ActionListFragment {
    /**
     * Retrofit client of the hotel API, shared by all instances.
     */
    public static Retrofit retrofit;


    @Override
    public final void handleVisibilityAndFocus(int visibility, long focusedRowViewId, int position) {
        // The visibility and position arguments are unused. The focus step is posted to the scroll
        // view's message queue, so it runs later on the UI thread rather than inside this call.
        actionListScrollView.post(new ActionRowRunnable(this, focusedRowViewId));
    }

    @Override
    public final boolean onBackPressed() {
        boolean result = false;
        // Ordinary rows get the back press first, in list order. The loop stops at the first
        // handler that returns true, so later handlers never see that press.
        for (AbstractActionRowHandler rowHandler : rowHandlers) {
            result = rowHandler.onBackPressed();
            if (result) {
                break;
            }
        }
        // Full-screen rows are asked only when no ordinary row consumed the press. With both lists
        // empty the method returns false.
        if (!result) {
            for (AbstractActionFullScreenRowHandler rowHandler : fullScreenRowHandlers) {
                result = rowHandler.onBackPressed();
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) throw new AssertionError("Inflator is null");

        Context context = getContext();
        if (context == null) throw new AssertionError("Context is null");

        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view to the container itself.
        final View aboutHotelActionListView = inflater.inflate(R.layout.about_hotel_action_list_fragment, container, false);
        actionListScrollView = aboutHotelActionListView.findViewById(R.id.actionListScrollView);
        actionListLayout = actionListScrollView.findViewById(R.id.actionListLinearLayout);
        actionListFrameLayout = aboutHotelActionListView.findViewById(R.id.actionListFrameLayout);


        actionListScrollView.addOnLayoutChangeListener(new SearchViewLayoutListener(context, 4));

        if (actionListScrollView == null) {
            throw new AssertionError("View is null");
        } else {
            // Each call to onCreateView starts new handler lists, so handlers from an earlier view
            // are dropped rather than doubled.
            rowHandlers = new ArrayList<>();
            fullScreenRowHandlers = new ArrayList<>();
            AbstractActionRowHandler actionRowHandler;

            actionRowHandler = new HotelInfoActionRow(this, actionListScrollView, R.id.actionRowInfoHotel, context.getString(R.string.aboutHotelActionRow_title));
            // Both text views are looked up now so the response callback below can fill them. They
            // stay empty until that response arrives.
            TextView main = actionRowHandler.rowView.findViewById(R.id.aboutHotelTitle);
            TextView description = actionRowHandler.rowView.findViewById(R.id.aboutHotelDescription);
            actionRowHandler.headerButton.setVisibility(View.GONE);
            // Marks the info row as having content before any hotel data has loaded.
            actionRowHandler.setRowContent(true);
            rowHandlers.add(actionRowHandler);


            HotelImagesActionsAdapter hotelImagesActionsAdapter;
            OtherActionRow imagesActionRow = new OtherActionRow(this, actionListScrollView, R.id.actionRowImagesHotel, context.getString(R.string.imagesHotelActionRow_title));
            // The row keeps this adapter instance and its recycler view is given the same one. The
            // callback later appends to the adapter's images list and notifies it.
            hotelImagesActionsAdapter = new HotelImagesActionsAdapter(this, imagesActionRow);
            imagesActionRow.adapter = hotelImagesActionsAdapter;
            imagesActionRow.rvElements.setAdapter(hotelImagesActionsAdapter);
            imagesActionRow.headerButton.setVisibility(View.GONE);


            // Shared Retrofit client for the hotel API, created on first use
            if (retrofit == null) {
                // The base URL is read from the client configuration only here, on first creation,
                // so a later change to that setting never reaches the shared client. Callbacks run
                // on the main executor, so onResponse and onFailure can touch views directly.
                retrofit = new Retrofit.Builder()
                        .baseUrl(ClientConfigSettings.getInstance().hotelApkBaseUrl)
                        .callbackExecutor(ContextCompat.getMainExecutor(context))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            // The request is sent on every onCreateView. The view is returned at once, and its
            // texts and images are filled when the answer arrives.
            retrofit.create(JsonHotelPlaceholderService.class).getHotelInfo().enqueue(new Callback<HotelInfo>() {
                @Override
                public void onResponse(Call<HotelInfo> call, Response<HotelInfo> response) {
                    // Retrofit gives a null body for an unsuccessful HTTP status and also when
                    // there is nothing to convert. Either case is logged with the status code, and
                    // the screen stays unfilled.
                    HotelInfo info = response.body();
                    if (info == null) {
                        Log.e("AboutHotelActionListFra", "No hotel info: HTTP " + response.code());
                        return;
                    }
                    main.setText(info.title);
                    description.setText(info.description);
                    // Images are appended, not replaced, so the list holds what the adapter
                    // already had plus this response's images.
                    hotelImagesActionsAdapter.images.addAll(info.images);
                    hotelImagesActionsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<HotelInfo> call, Throwable t) {
                    // Network and conversion errors arrive here. They are only logged, and the
                    // rows stay empty.
                    Log.e("AboutHotelActionListFra", "Could not load the hotel info", t);
                }
            });


        }

        return aboutHotelActionListView;
    }
}
