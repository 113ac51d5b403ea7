package com.s9.launcher;

import android.view.View;

import com.sub.launcher.DragControllerLib;
import com.sub.launcher.DragOptions;
import com.sub.launcher.DropTargetLib;

// Hides the view while a drag is running and shows it again once the drag ends.
final class DragVisibilityListener implements DragControllerLib.DragListenerLib {
    /**
     * Kept so onDragEnd can unregister this listener once the drag finishes.
     */
    final DragController dragController;
    final View view;

    DragVisibilityListener(View view, DragController dragController) {
        this.view = view;
        this.dragController = dragController;
    }

    @Override
    public final void onDragEnd() {
        // Restores VISIBLE (0) and removes this listener, so each registration handles exactly one
        // drag; a new drag needs a new registration.
        this.view.setVisibility(0);
        this.dragController.removeDragListener(this);
    }

    @Override
    public final void onDragStart(DropTargetLib.DragObjectLib dragObjectLib, DragOptions dragOptions) {
        // INVISIBLE (4) hides the view but keeps its space in the layout.
        this.view.setVisibility(4);
    }
}
