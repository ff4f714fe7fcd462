/*
 * Position rule that always reports its holder item as current and always keeps position. Going
 * forward with an owned holder, it resolves to the context target. Going back, it shifts the index
 * by keep once depth reaches keep.
 */
package unnamed;

public final class ReadingPositionRule extends PositionRule {

    public final HolderItem holder = new HolderItem();
    public final int keep;
    public boolean selected;

    public ReadingPositionRule(int keep) {
        this.keep = keep;
    }

    @Override
    public final boolean onExit(Item item) {
        // The flag is set in resolve, so an item is deselected only after a forward resolve that
        // found a special or holder item active.
        if (this.selected) {
            Item sel = (Item) this.holder.item;
            if (sel instanceof SelectableItem) {
                ((SelectableItem) sel).selected = false;
            }
        }
        return true;
    }

    @Override
    public final Item current() {
        return this.holder;
    }

    @Override
    public final boolean keepsPosition() {
        return true;
    }

    @Override
    public final PositionResult resolve(PositionContext ctx) {
        if (ctx.forward) {
            if (this.holder.owner != null) {
                Item active = ctx.frame().item();
                // Marks the holder's item for deselection on exit when the active frame's item is
                // a SpecialItem or HolderItem.
                this.selected = active instanceof SpecialItem || active instanceof HolderItem;
                int target = ctx.target;
                return PositionResult.of(target);
            }
        } else if (ctx.depth >= this.keep) {
            // With keep = 2, depth 3 and index 5, this gives index 7. Below that depth, the method
            // falls through and returns null.
            int newIndex = ctx.index + this.keep;
            return new PositionResult(-1, newIndex, false);
        }
        return null;
    }
}
