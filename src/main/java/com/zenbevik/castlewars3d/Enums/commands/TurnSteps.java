package com.zenbevik.castlewars3d.Enums.commands;

/**
 * The different possible phases of battle
 */
public enum TurnSteps {
    START_BATTLE,           // prepare the battle (ex. slide to battle req: setBattleInfo)
    START_TURN,             // will start a player's turn, random chance to receive BURST effect
    PLAY_CARD,              // CARD/PLAYER/BUILDING can be placed on the table, cards can be discarded,(req: playedCard)
    ENEMY_DISCARD_2_CARDS,  // enemy discard 2 cards from his hand for outcome of a die roll
    ENEMY_BURST,            // discard ALL player's cards effect
    PASS_TURN,              // pass turn (should discard after every action and update ui)
    RECYCLE,                // let the user recycle a card for money/gems
    RECYCLE_BARRACKS,       // let the user recycle a card for a recruit
    DISCARD_PLAYED_CARD,    // after play action, discard the card (req: playedCard)
    END_TURN_DISCARD,       // discard ALL cards at the end of the turn
    TURN_ENDED,             // the turn has ended no actions anymore allowed (ex. hide discard dialog)
    END_BATTLE,             // prepare the end battle
    TUTORIAL_NEXT_STEP      // move to the next tutorial step
}
