package com.ixlaren.memobile.view.refreshrecyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.ixlaren.memobile.view.refreshrecyclerview.animators.helper.ViewHelper;
import com.ixlaren.memobile.view.refreshrecyclerview.animators.holder.AnimateViewHolder;
import com.ixlaren.memobile.view.refreshrecyclerview.animators.listener.DefaultAddVPAListener;
import com.ixlaren.memobile.view.refreshrecyclerview.animators.listener.DefaultRemoveVPAListener;

import java.util.ArrayList;

/**
 * Base of the list item animators: removals run first, then moves, then additions; subclasses
 * give the add and remove animations ({@link #animateAddImpl}, {@link #animateRemoveImpl}), or the
 * holder does when it is an {@link AnimateViewHolder}. Moves slide the item from its old place;
 * changes end at once.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    private final ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final ArrayList<MoveInfo> mPendingMoves = new ArrayList<>();
    private final ArrayList<ArrayList<MoveInfo>> mMovesList = new ArrayList<>();
    private final ArrayList<ArrayList<RecyclerView.ViewHolder>> mAdditionsList = new ArrayList<>();

    protected final ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    protected final ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();
    protected final ArrayList<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<>();

    public BaseItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    /**
     * Runs the remove animation of the holder; its listener must be a {@link DefaultRemoveVPAListener}
     * (see {@link #newRemoveListener}).
     */
    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * Runs the add animation of the holder; its listener must be a {@link DefaultAddVPAListener}
     * (see {@link #newAddListener}).
     */
    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Puts an added item where its add animation starts (e.g. transparent, off screen).
     */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    protected void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
    }

    protected DefaultAddVPAListener newAddListener(RecyclerView.ViewHolder holder) {
        return new DefaultAddVPAListener(holder, this, mAddAnimations);
    }

    protected DefaultRemoveVPAListener newRemoveListener(RecyclerView.ViewHolder holder) {
        return new DefaultRemoveVPAListener(holder, this, mRemoveAnimations);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateRemoveImp();
        } else {
            preAnimateRemoveImpl(holder);
        }
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        ViewHelper.clear(holder.itemView);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateAddImp();
        } else {
            preAnimateAddImpl(holder);
        }
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        mPendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        boolean removals = !mPendingRemovals.isEmpty();
        boolean moves = !mPendingMoves.isEmpty();
        boolean additions = !mPendingAdditions.isEmpty();
        if (!removals && !moves && !additions) {
            return;
        }
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            mRemoveAnimations.add(holder);
            if (holder instanceof AnimateViewHolder) {
                ((AnimateViewHolder) holder).animateRemoveListener(newRemoveListener(holder));
            } else {
                animateRemoveImpl(holder);
            }
        }
        mPendingRemovals.clear();
        if (moves) {
            final ArrayList<MoveInfo> movesNow = new ArrayList<>(mPendingMoves);
            mPendingMoves.clear();
            mMovesList.add(movesNow);
            Runnable mover = () -> {
                for (MoveInfo move : movesNow) {
                    animateMoveImpl(move);
                }
                movesNow.clear();
                mMovesList.remove(movesNow);
            };
            if (removals) {
                ViewCompat.postOnAnimationDelayed(movesNow.get(0).holder.itemView, mover, getRemoveDuration());
            } else {
                mover.run();
            }
        }
        if (additions) {
            final ArrayList<RecyclerView.ViewHolder> addsNow = new ArrayList<>(mPendingAdditions);
            mPendingAdditions.clear();
            mAdditionsList.add(addsNow);
            Runnable adder = () -> {
                for (RecyclerView.ViewHolder holder : addsNow) {
                    mAddAnimations.add(holder);
                    if (holder instanceof AnimateViewHolder) {
                        ((AnimateViewHolder) holder).animateAddListener(newAddListener(holder));
                    } else {
                        animateAddImpl(holder);
                    }
                }
                addsNow.clear();
                mAdditionsList.remove(addsNow);
            };
            if (removals || moves) {
                long delay = (removals ? getRemoveDuration() : 0) + (moves ? getMoveDuration() : 0);
                ViewCompat.postOnAnimationDelayed(addsNow.get(0).itemView, adder, delay);
            } else {
                adder.run();
            }
        }
    }

    private void animateMoveImpl(final MoveInfo move) {
        final RecyclerView.ViewHolder holder = move.holder;
        final View view = holder.itemView;
        mMoveAnimations.add(holder);
        dispatchMoveStarting(holder);
        view.animate().translationX(0).translationY(0).setDuration(getMoveDuration())
                .withEndAction(() -> {
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    dispatchMoveFinished(holder);
                    mMoveAnimations.remove(holder);
                    dispatchFinishedWhenDone();
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        view.animate().cancel();
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            if (mPendingMoves.get(i).holder == holder) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(holder);
                mPendingMoves.remove(i);
            }
        }
        for (int i = mMovesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = mMovesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                if (moves.get(j).holder == holder) {
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    dispatchMoveFinished(holder);
                    moves.remove(j);
                }
            }
            if (moves.isEmpty()) {
                mMovesList.remove(i);
            }
        }
        for (int i = mAdditionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> adds = mAdditionsList.get(i);
            if (adds.remove(holder)) {
                ViewHelper.clear(view);
                dispatchAddFinished(holder);
                if (adds.isEmpty()) {
                    mAdditionsList.remove(i);
                }
            }
        }
        if (mPendingRemovals.remove(holder)) {
            ViewHelper.clear(view);
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            ViewHelper.clear(view);
            dispatchAddFinished(holder);
        }
        if (mMoveAnimations.remove(holder)) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            dispatchMoveFinished(holder);
        }
        if (mRemoveAnimations.remove(holder)) {
            ViewHelper.clear(view);
            dispatchRemoveFinished(holder);
        }
        if (mAddAnimations.remove(holder)) {
            ViewHelper.clear(view);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !mPendingAdditions.isEmpty() || !mPendingMoves.isEmpty() || !mPendingRemovals.isEmpty()
                || !mAddAnimations.isEmpty() || !mMoveAnimations.isEmpty() || !mRemoveAnimations.isEmpty()
                || !mMovesList.isEmpty() || !mAdditionsList.isEmpty();
    }

    /**
     * Tells the RecyclerView all animations are over, once none is left.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo move = mPendingMoves.get(i);
            move.holder.itemView.setTranslationX(0);
            move.holder.itemView.setTranslationY(0);
            dispatchMoveFinished(move.holder);
        }
        mPendingMoves.clear();
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            dispatchRemoveFinished(holder);
        }
        mPendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            ViewHelper.clear(holder.itemView);
            dispatchAddFinished(holder);
        }
        mPendingAdditions.clear();
        for (ArrayList<MoveInfo> moves : mMovesList) {
            for (MoveInfo move : moves) {
                move.holder.itemView.setTranslationX(0);
                move.holder.itemView.setTranslationY(0);
                dispatchMoveFinished(move.holder);
            }
            moves.clear();
        }
        mMovesList.clear();
        for (ArrayList<RecyclerView.ViewHolder> adds : mAdditionsList) {
            for (RecyclerView.ViewHolder holder : adds) {
                ViewHelper.clear(holder.itemView);
                dispatchAddFinished(holder);
            }
            adds.clear();
        }
        mAdditionsList.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mMoveAnimations)) {
            holder.itemView.animate().cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRemoveAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mAddAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mMoveAnimations)) {
            holder.itemView.setTranslationX(0);
            holder.itemView.setTranslationY(0);
            dispatchMoveFinished(holder);
        }
        mMoveAnimations.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRemoveAnimations)) {
            ViewHelper.clear(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        mRemoveAnimations.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mAddAnimations)) {
            ViewHelper.clear(holder.itemView);
            dispatchAddFinished(holder);
        }
        mAddAnimations.clear();
        dispatchAnimationsFinished();
    }
}
