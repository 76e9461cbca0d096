package com.zenbevik.castlewars3d.Enums;

/**
 * Card roles; a comment gives a limit of three buildings in play, which the code here does not
 * enforce.
 */
public enum CardType {

    RESOURCE,     //_used to recruit other cards or upgrade buildings
    BUILDING,     //_play as land, 3 max
    PLAYER,       //_put in the Hand Deck, can be activated
    SPECIAL       //_have immediate one shot effect and depleted immediatelly


}
