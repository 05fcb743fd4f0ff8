/*
 * Builds a full-screen panel listing the game's purchasable products, one row each with an icon,
 * title, description, status slot and help button. The constructor builds a row for each product
 * in the application's product list, records it by product id, then calls updateItems to set each
 * status slot. Each slot stacks bought, buy, progress and coming-soon views in a FrameLayout, and
 * updateItems leaves exactly one of them visible based on coming-soon and bought state. One
 * onClick handles every button, dispatching on view identity or on the type of the view's tag: a
 * product tag starts a purchase through the activity, and a String tag opens help for that product
 * id.
 */
package org.fenrenex.android.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.android.view.FenreNexAlertDialog;
import org.fenrenex.android.view.HelpDialog;

public class ShopDialog extends Dialog implements View.OnClickListener {

    /**
     * The order of this list is the order of the rows in the dialog.
     */
    private final List<G4AProduct> products;
    /**
     * Lets updateItems find each product's row by product id, without rebuilding the views.
     */
    private final Map<String, View> productViews;
    private final GamePlayActivity activity;
    private final Button closeButton;
    private final Button updateAllButton;
    
    public ShopDialog(GamePlayActivity activity) {
        super(activity, android.R.style.Theme_Panel);
        this.activity = activity;
        setContentView(R.layout.g4a_shop_dialog);
        updateAllButton = (Button)findViewById(R.id.g4a_shopDialogUpdateAll);
        updateAllButton.setOnClickListener(this);
        
        closeButton = (Button)findViewById(R.id.g4a_closeButton);
        closeButton.setOnClickListener(this);
        
        LinearLayout content = (LinearLayout)findViewById(R.id.g4a_shopDialogContent);
        products = activity.getGameApplication().createProductList();
        productViews = new HashMap<String, View>();
        // Rows are added in list order, and each row is recorded in the map before updateItems
        // reads it.
        for (G4AProduct product : products) {
            View productView = createProductView(product);
            content.addView(productView);
            productViews.put(product.getProductId(), productView);
        }
        // Sets every status slot once at construction; callers invoke updateItems again whenever
        // the bought state changes.
        updateItems();
    }
    
    private View createProductView(G4AProduct product) {
        Context context = getContext();
        Resources resources = context.getResources();
        LinearLayout productView = new LinearLayout(context);
        productView.setOrientation(LinearLayout.HORIZONTAL);
        
        ImageView image = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(layoutParams);
        Drawable icon = product.getIcon();
        image.setImageDrawable(icon);
        productView.addView(image);
        
        
        LinearLayout textParent = new LinearLayout(context);
        textParent.setOrientation(LinearLayout.VERTICAL);
        // A width of 0 with weight 1 gives the text column all the horizontal space left after the
        // icon, status slot and help button.
        textParent.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textParent.setClickable(true);
        // With the product as its tag, tapping the text starts a purchase just like the buy
        // button; coming-soon products get no listener, so their text does nothing.
        textParent.setTag(product);
        if (!product.isComingSoon()) {
            textParent.setOnClickListener(this);
        }
        
        TextView title = new TextView(context);
        title.setText(product.getTitle());
        // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                resources.getDimension(R.dimen.g4a_shopDialogProductTitleSize));
        title.setTextColor(resources.getColor(R.color.g4a_shopDialogProductTitleColor));
        title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textParent.addView(title);
        
        TextView description = new TextView(context);
        description.setText(product.getDescription());
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                resources.getDimension(R.dimen.g4a_shopDialogProductDescriptionSize));
        description.setTextColor(resources.getColor(R.color.g4a_shopDialogProductDescriptionColor));
        description.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textParent.addView(description);        
        
        productView.addView(textParent);
        
        FrameLayout buttonPlace = new FrameLayout(context);
        // A weight of 0 keeps the status slot at its content width while the text column
        // stretches.
        buttonPlace.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
        
        // The four status views share one FrameLayout and are told apart by fixed ids; every row
        // reuses the same ids, so updateItems searches within a single row.
        ImageView boughtButton = new ImageView(context);
        boughtButton.setImageResource(R.drawable.g4a_bought);
        boughtButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        boughtButton.setId(R.id.g4a_shopDialogBought);
        buttonPlace.addView(boughtButton);
        
        ImageButton buyButton = new ImageButton(context);
        buyButton.setBackgroundResource(R.drawable.g4a_button_shopping);
        FrameLayout.LayoutParams buyButtonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buyButtonLayoutParams.gravity = Gravity.CENTER;
        // Padding is in raw pixels, so it looks narrower on denser screens.
        buyButton.setPadding(20, 0, 20, 0);
        buyButton.setLayoutParams(buyButtonLayoutParams);
        buyButton.setId(R.id.g4a_shopDialogBuy);
        buttonPlace.addView(buyButton);
        // The G4AProduct tag makes onClick treat a tap here as a purchase request.
        buyButton.setTag(product);
        buyButton.setOnClickListener(this);
        
        // An indeterminate spinner that sits in the status slot; updateItems keeps it invisible in
        // all three states.
        ProgressBar processing = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        processing.setIndeterminate(true);
        FrameLayout.LayoutParams processingParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        processingParams.gravity = Gravity.CENTER;
        processing.setLayoutParams(processingParams);
        processing.setId(R.id.g4a_shopDialogProcessing);
        buttonPlace.addView(processing);
        
        ImageView comingSoon = new ImageView(context);
        comingSoon.setImageResource(R.drawable.g4a_coming_soon);
        FrameLayout.LayoutParams comingSoonLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        comingSoonLayout.gravity = Gravity.CENTER;
        comingSoon.setLayoutParams(comingSoonLayout);
        comingSoon.setId(R.id.g4a_shopDialogComingSoon);
        buttonPlace.addView(comingSoon);
        
        productView.addView(buttonPlace);
        
        ImageButton helpButton = new ImageButton(context);
        helpButton.setBackgroundResource(R.drawable.g4a_button_info);
        helpButton.setOnClickListener(this);
        helpButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A String tag, unlike the product tag on the buy button, makes onClick open help instead
        // of buying.
        helpButton.setTag(product.getProductId());
        productView.addView(helpButton);
        
        productView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return productView;
    }
    
    public void updateItems() {
        // Bought state is read fresh from the application on every call, so this reflects whatever
        // the billing side has recorded.
        GameApplication application = (GameApplication)getContext().getApplicationContext();
        for (G4AProduct product : products) {
            View productView = productViews.get(product.getProductId());
            View boughtButton = productView.findViewById(R.id.g4a_shopDialogBought);
            View buyButton = productView.findViewById(R.id.g4a_shopDialogBuy);
            View processingView = productView.findViewById(R.id.g4a_shopDialogProcessing);
            View comingSoonView = productView.findViewById(R.id.g4a_shopDialogComingSoon);
            
            // Coming-soon is checked before bought, so a coming-soon product never shows as
            // bought. In the other two states the coming-soon image is GONE rather than INVISIBLE,
            // so it takes no space in the slot.
            if (product.isComingSoon()) {
                // set coming soon
                boughtButton.setVisibility(View.INVISIBLE);
                buyButton.setVisibility(View.INVISIBLE);
                processingView.setVisibility(View.INVISIBLE);
                comingSoonView.setVisibility(View.VISIBLE);
            } else if (application.isBought(product.getProductId())) {
                // set bought
                boughtButton.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.INVISIBLE);
                processingView.setVisibility(View.INVISIBLE);
                comingSoonView.setVisibility(View.GONE);
                
            } else {
                // set not bought
                boughtButton.setVisibility(View.INVISIBLE);
                buyButton.setVisibility(View.VISIBLE);
                processingView.setVisibility(View.INVISIBLE);
                comingSoonView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Dismissing the dialog takes no further action and starts no purchase.
            this.dismiss();
            return;
        } else if (v == updateAllButton) {
            // A two-button confirmation: button 0 runs the restore, and button 1 only closes the
            // alert.
            FenreNexAlertDialog alert = new FenreNexAlertDialog(activity, 2);
            alert.setTitle(R.string.g4a_shopDialogUpdateAllTitle);
            alert.setMessage(R.string.g4a_shopDialogUpdateAllMessage);
            alert.setButtonText(0, R.string.g4a_shopDialogUpdateAll);
            alert.setButtonText(1, R.string.g4a_cancelButton);
            alert.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        doUpdateAll();
                    }
                }
            });
            alert.show();
        }
        // Views without a tag, such as the update-all button, stop here; a product tag buys and a
        // String tag shows help.
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof G4AProduct) {
                G4AProduct product = (G4AProduct) tag;
                activity.startBuy(product.getProductId());
            } else if (tag instanceof String) {
                String sku = (String) tag;
                showHelp(sku);
            }
        }
    }

    void doUpdateAll() {
        // Purchase restoring is delegated to the activity, which owns the billing connection.
        activity.restoreShopTransactions();
    }

    private void showHelp(String sku) {
        HelpDialog helpDialog = new HelpDialog(activity);
        Resources resources = activity.getResources();
        ResourceLoader rl = new ResourceLoader(activity);
        // The product name comes from a string resource named g4a_product_ plus the id, so id
        // bonus looks up g4a_product_bonus, and the help page key becomes product_bonus.
        String productName = rl.getString("g4a_product_" + sku);
        helpDialog.showHelp(resources.getString(R.string.g4a_shopDialogProductHelpTitle, productName), "product_" + sku); 
        helpDialog.show();
    }
    
}
