package viewholder

/** Marks a view holder type of the merchant lists; it adds no members. */
interface ViewHolderMarker
