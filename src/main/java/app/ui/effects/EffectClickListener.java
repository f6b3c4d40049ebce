/*
 * Records the tapped position as the adapter's selection and calls the matching EffectListener
 * method on the adapter's context. It then redraws every item so the highlight moves.
 */
package app.ui.effects;

import android.view.View;

public class EffectClickListener implements View.OnClickListener {
    public final EffectAdapter adapter;
    public final int position;

    public EffectClickListener(EffectAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        System.out.println("scsecse.........");

        adapter.selectedPosition = position;

        // GRID_ITEMS and TEXTS have no case, so a tap only updates the selection and redraws.
        switch (adapter.category){

            case BACKGROUNDS: ((EffectAdapter.EffectListener) adapter.context).onBackgroundSelected(position); break;
            case OVERLAYS: ((EffectAdapter.EffectListener) adapter.context).onOverlaySelected(position); break;
            case FRAMES: ((EffectAdapter.EffectListener) adapter.context).onFrameSelected(position); break;
            case STICKERS:
                System.out.println("scsecse........." + position);
                ((EffectAdapter.EffectListener) adapter.context).onStickerSelected(position); break;
        }
        adapter.notifyDataSetChanged();
    }
}
