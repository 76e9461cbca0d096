/*
 * Builds UI pieces for slot content, choosing by the object's runtime type: a detail slot for
 * cards and materials, and a drawable picture for cards, materials and rewards. The type checks
 * are separate if statements, so when several match, the last match decides the result.
 */
package com.zenbevik.castlewars3d.UI;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.GameEngine.database.MaterialService;
import com.zenbevik.castlewars3d.UI.components.CardUi;
import com.zenbevik.castlewars3d.UI.components.slots.CardDetail;
import com.zenbevik.castlewars3d.UI.components.slots.MaterialSlot;
import com.zenbevik.castlewars3d.UI.components.slots.Slot;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.CardsUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.Reward;

public class SlotFactory {


	/**
	 * A Card gets a CardDetail and a Material gets a MaterialSlot with the default skin; the slot
	 * takes the object's name as its actor name and the object itself as its item.
	 */
	public static <T extends ISlotContent> Slot getDetailSlot(T object) {

		Slot slot = null;
		if (object instanceof Card) {
			slot = new CardDetail();
		}
		if (object instanceof Material) {
				slot = new MaterialSlot(Utility.getDefaultSkin());
		}

		slot.setName(object.getName());
		slot.setItem(object);

		return slot;

	}

	/**
	 * Returns null when the object matches none of the checked types, or when it is a reward whose
	 * type reaches the default branch.
	 */
	public static <T extends ISlotContent> Drawable getContentTexture(T object) {

		Drawable drawable = null;

		if (object instanceof Card) {
			// Card pictures are looked up in the "special" set by the object's id.
			drawable = new TextureRegionDrawable(CardsUtility.getCard("special", object.getId()));
		}

		if (object instanceof Material) {
			Material material = (Material) object;
			drawable = new TextureRegionDrawable(Utility.getMaterialAsset(material.getBuildingType(), material.getImageName()));
		}


		if (object instanceof Reward) {
			Reward reward = (Reward) object;

			// A CARD reward fetches its card from the database and uses the picture a new CardUi
			// renders, a MATERIAL reward resolves its material by itemId, and money, gems and
			// energy use named icons.
			switch (reward.rewardType) {
				case CARD: {
					Card card = DatabaseConnector.getListener().getCardById(reward.quantity);
					CardUi cardUi = new CardUi(card);
					drawable = new TextureRegionDrawable(cardUi.getCardPicture());
					break;
				}
				case MATERIAL:
					Material material = MaterialService.getMaterial(reward.itemId);
					drawable = new TextureRegionDrawable(Utility.getMaterialAsset(material));
					break;
				case MONEY:
					drawable = new TextureRegionDrawable(UiUtility.icon("money"));
					break;
				case GEMS:
					drawable = new TextureRegionDrawable(UiUtility.icon("gems"));
					break;
				case ENERGY:
					drawable = new TextureRegionDrawable(UiUtility.icon("energy"));
					break;
				default:
					break;
			}


		}

		return drawable;

	}
}
