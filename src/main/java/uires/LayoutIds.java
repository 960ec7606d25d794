package uires;

import dk.velrilia.projects.dart.R;

/** Layouts the hand-written bindings in ui/binding inflate. */
public final class LayoutIds {
    public static int cardItem = R.layout.card_item;
}
