package com.zenbevik.castlewars3d;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.GameEngine.database.CwDatasource;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.CardEffect;
import com.zenbevik.castlewars3d.model.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseInstallTest {

    @Test
    public void launchInstallsTheGameData() {
        new GameDriver();
        CwDatasource data = DatabaseConnector.getListener();

        Card fireball = null;
        for (Card card : data.getCards())
            if (card.id == 114)
                fireball = card;
        assertEquals(CardType.SPECIAL, fireball.cardType);
        CardEffect effect = (CardEffect) fireball.effects.get(0);
        assertEquals(BuildingType.Tower, effect.getTarget());
        assertEquals(TargetPlayer.OPPONENT, effect.getTargetPlayer());
        assertEquals(-5, effect.getAmount());
        assertEquals(ResourceType.ORBS, fireball.costs.get(0).getType());
        assertEquals(8, fireball.costs.get(0).getAmount());

        Material plank = data.getMaterial("mat.id = 5");
        assertEquals("Plank", plank.getName());
        assertEquals(BuildingType.Carpenter, plank.getBuildingType());
        Map.Entry<Material, Integer> log = plank.getRequirement().entrySet().iterator().next();
        assertEquals(1, log.getKey().getId());
        assertEquals(2, (int) log.getValue());

        data.setLanguage("en");
        assertEquals("Yes", data.getSystemString("YES"));
        data.setLanguage("it");
        assertEquals("Sì", data.getSystemString("YES"));
        // A language the game does not have falls back to the first, English.
        data.setLanguage("de");
        assertEquals("Yes", data.getSystemString("YES"));
    }
}
