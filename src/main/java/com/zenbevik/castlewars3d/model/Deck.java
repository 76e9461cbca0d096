/*
 * Models one player's cards as four piles: a shuffled draw pile, a hand, a discard pile and a pile
 * of cards locked by a burst. Cards are drawn from the end of the draw pile into the hand. When
 * the draw pile runs out, the discard pile is shuffled back into it. Discarding a card also
 * returns any cards it had locked to the discard pile.
 */
package com.zenbevik.castlewars3d.model;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Deck {

    private static final String TAG = Deck.class.getSimpleName();
    private List<Card> mCardList = new ArrayList<Card>();
    private List<Card> mHand = new ArrayList<Card>();
    private List<Card> mDiscarded = new ArrayList<Card>();
    /**
     * Cards set aside by a burst, each linked back through getBurstedByCardId to the hand card
     * that locked it.
     */
    private List<Card> mLocked = new ArrayList<Card>();
    /**
     * Counts how many times the discard pile has been recycled into an emptied draw pile.
     */
    private int deckEndCount = 0;
    private static final int HAND_SIZE = 5;

    /**
     * The given list becomes the draw pile and is shuffled in place.
     */
    public void init(List<Card> cardList){
        mCardList = cardList;
        shuffle();
    }

    public void shuffle(){
        Gdx.app.debug(TAG, "Deck Shuffle");
        Collections.shuffle(mCardList);
    }

    public void draw(){
        draw(1);
    }

    public void refillHand(){
        // Tops the hand up to five: a hand of 3 draws 2, and a hand of 5 or more draws nothing
        // because the loop does not run.
        draw(HAND_SIZE - mHand.size());
    }

    public void draw(int amount){
        // Checking before the loop and after each card means an emptied draw pile is refilled from
        // the discards before the next removal.
        checkDeckEnd();
        for(int i=0; i<amount;i++) {
            // Takes the last element, so the end of the list is the top of the pile.
            Card c = mCardList.remove(mCardList.size() - 1);
            mHand.add(c);
            checkDeckEnd();
        }
    }

    private void checkDeckEnd() {
        if(mCardList.size()==0) {
            deckEndCount++;
            mCardList.addAll(mDiscarded);
            mDiscarded.clear();
            shuffle();
        }
    }

    public void discard(Card card){
        // Unlocking first sends every card this one had locked to the discard pile along with it.
        unlockCard(card);
        mHand.remove(card);
        mDiscarded.add(card);
    }

    public void lockCard(Card card) {
        mHand.remove(card);
        mLocked.add(card);
    }

    public void unlockCard(Card c) {
        List<Card> locked = new ArrayList<Card>();
        for(Card l: mLocked) {
            // Collects matches into a separate list so that mLocked is not changed while it is
            // being iterated.
            if(l.getBurstedByCardId()==c.id) locked.add(l);
        }

        c.resetBurst();

        mLocked.removeAll(locked);
        mDiscarded.addAll(locked);
    }

    public void cardBurst(Card locked, Card discard) {
        int i = mHand.indexOf(discard);
        // The burst count is kept on the hand's copy of the discarding card, which is found by
        // equality.
        mHand.get(i).addBurst();
        lockCard(locked);
    }

    /**
     * Rebuilds the draw pile in the order of idList. Because draws take from the end, the ids [3,
     * 7] put card 7 on top. If two cards share an id, the later one replaces the earlier one in
     * the map.
     */
    public void sortByIdList(List<Integer> idList) {
        Map<Integer, Card> map = new TreeMap<Integer, Card>();
        List<Card> list = new ArrayList<Card>();

        for(Card c:mCardList){
            map.put(c.getId(),c);
        }

        for(int id:idList) {
            list.add(map.get(id));
        }

        mCardList.clear();
        mCardList = list;
    }

    public Card getCardById(int id) {
        for(Card c:mCardList) {
            if(c.getId()==id) return c;
        }
        return null;
    }

    /**
     * Pulls a card from the draw pile into the hand, at the end when position is -1, otherwise at
     * that index, and a card already at that index goes back to the draw pile. The card is not
     * removed from the draw pile.
     */
    public void drawCardById(int cardId, int position) {
        Card c = getCardById(cardId);
        // A replaced hand card goes to the end of the draw pile, so it is the next card drawn.
        if(position >= 0 && position < mHand.size()) {
            Card d = mHand.remove(position);
            mCardList.add(d);
        }
        if(position==-1)
            mHand.add(c);
        else
            mHand.add(position, c);
    }

    public void forceCardToPlay(int cardId){
        for(Card c:mHand) {
            if(c==null) continue;
            // Every non-null hand card is set: only the matching id stays playable, and all others
            // become unplayable.
            c.canPlay = (c.getId()==cardId);
        }
    }

    public List<Card> getHand() {
        return mHand;
    }

    public String getCardCount() {
        // Counts the draw pile only.
        return String.valueOf(mCardList.size());
    }

    private int deckSize() {
        // Excludes the locked pile.
        return mCardList.size()+mHand.size()+mDiscarded.size();
    }

    public int getDeckEndCount() {
        return deckEndCount;
    }
}
