/*
 * Renders a game card as a scene2d group of layered images and number labels, and can show it face
 * down. setCard builds the layers in order: front background, picture, one building image per
 * building-targeting effect, the recycle icon box, then the effect and cost labels through
 * updateLabels. Labels and resource icon backgrounds carry a marker user object, so updateLabels
 * can strip and rebuild only those when amounts change. cover and uncover toggle every child's
 * visibility and swap the background between back and front textures, and draw adds burst tokens
 * on top only while uncovered. Preferred size is a fixed card size times the actor's scale, which
 * setFixedSize switches between 1 and 0.8.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.Utility.CardsUtility;
import com.zenbevik.castlewars3d.Utility.ShadersUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.CardEffect;
import com.zenbevik.castlewars3d.model.ICardEffect;
import com.zenbevik.castlewars3d.model.Resource;

import java.util.Iterator;

public class CardUi extends WidgetGroup {

	private static final String TAG = CardUi.class.getSimpleName();

	/**
	 * Marker set as the user object of labels and resource backgrounds; updateLabels removes only
	 * children whose user object equals it, so the permanent layers stay.
	 */
	private static final String UPDATABLE_ITEM = "UPDATABLE_ITEM";

	/**
	 * Card size in layout units, converted through Utility; getPrefWidth and getPrefHeight
	 * multiply these by the current scale.
	 */
	private final float cardWidth = Utility.unitToWidth( 2f ), cardHeight = Utility.unitToHeight( 3f );

	/**
	 * Local offsets of the burst tokens, indexed by token number in drawTokens, so burst counts of
	 * up to three have a position.
	 */
	private static final Vector2[] tokenPosition = {
			new Vector2( 80f, 10f ), new Vector2( 135f, 40f ), new Vector2( 100f, 90f ) };

	private CardRecycleIconBox cardRecycleIconBox;
	private Image background;

	private Card mCard;
	private Image pictureTexture;
	private TextureRegion cardBackTexture;
	private TextureRegion cardFrontTexture;

	private TextureRegion burstTokenTexture;

	private ShaderProgram grayscale;

	private boolean
			//if the card has been flipped
			isCovered,
			//if the card is fixed size
			fixedSize,
	//if the card is selected
	isSelected,
	//if the card will be removed in the cards discard
	toDiscard;

	public CardUi(){
		this( null );
	}

	public CardUi( Card mCard ) {
		fixedSize = true;
		this.burstTokenTexture = UiUtility.getBurstToken();
		this.cardBackTexture = CardsUtility.getCardBack();
		setCard( mCard );
	}

	/**
	 * Ends the batch so the shader uniform can be set, passes the smaller of parentAlpha and this
	 * actor's alpha as u_alpha, then installs the grayscale shader and restarts the batch, so
	 * everything drawn afterwards uses it until the batch shader is changed.
	 */
	private void drawGrayscale( Batch batch, float parentAlpha ){
		batch.end();
		grayscale.begin();
		grayscale.setUniformf( "u_alpha", Math.min( parentAlpha, this.getColor().a ) );
		grayscale.end();
		batch.setShader( grayscale );
		batch.begin();
	}

	/**
	 * Draws one token per burst count, offset from the actor position by the scaled table entry;
	 * at scale 0.8 the first token lands at getX() + 64, getY() + 8.
	 */
	private void drawTokens( Batch batch, float parentAlpha ){
		for( int t = 0; t < mCard.getBurstCount(); t++ ){
			batch.draw( burstTokenTexture,
					getX() + tokenPosition[t].x * getScaleX(),
					getY() + tokenPosition[t].y * getScaleY(),
					getOriginX(), getOriginY(),
					burstTokenTexture.getRegionWidth(), burstTokenTexture.getRegionHeight(),
					getScaleX(), getScaleY(), 0 );
		}
	}

	@Override
	public void draw( Batch batch, float parentAlpha ) {

		// Children are drawn first so the tokens appear above every card layer.
		super.draw( batch, parentAlpha );

		//draws tokens only and only if the card has not been covered
		if( !isCovered() ){
			drawTokens( batch, parentAlpha );
		}

	}

	public Card getCard() {
		return mCard;
	}

	/**
	 * Existing children are left in place and a non-null card adds its new layers on top; a null
	 * card only clears the selection and the touch setting.
	 */
	public void setCard( Card card ) {

		this.mCard = card;
		grayscale = ShadersUtility.grayscale();

		//disable selection
		isSelected = false;

		//only the card's children receive touch events
		setTouchable( Touchable.childrenOnly );

		if( mCard != null ) {
			//setup layers (first background then texture then update labels)
			pictureTexture = new Image( getCardPicture() );
			// The front texture depends on the card's source building and is kept so uncover can
			// restore it after cover.
			cardFrontTexture = CardsUtility.getCardBackground( mCard.sourceBuilding );
			addActor(background = new Image( cardFrontTexture ) );
			addActor(pictureTexture);

			// Each effect whose target is a BuildingType adds an image chosen by building and
			// target player, stacked above the picture.
			for( ICardEffect effect : mCard.effects )
				if( effect.getTarget() instanceof BuildingType )
					addActor( new Image( CardsUtility.getCardBuilding(
							(BuildingType)effect.getTarget(), effect.getTargetPlayer() ) ) );

			addRecycleEffectsIcons();
			updateLabels();
		}

	}

	/**
	 * Needs a non-null card. Effect labels are added first, then each cost gets a resource icon
	 * and a red label in that resource's column at y 179.
	 */
	public void updateLabels(){

		Gdx.app.debug( TAG, "Update Labels" );

		//removing old labels and their backgrounds, backwards since removing shifts the following
		//children
		for( int i = getChildren().size - 1; i >= 0; i-- ){
			Actor uiTemp = getChildren().get( i );
			if( UPDATABLE_ITEM.equals( uiTemp.getUserObject() ) )
				uiTemp.remove();
		}

		//adding new Labels
		for( ICardEffect effect : mCard.effects )
			addEffectLabel( effect );

		for( Resource resource : mCard.costs ){
			float xTemp = getCostLabelX( resource.getType() );
			// add Icon
			addResourceBackground( resource.getType() );
			//add Label
			createValueLabel( resource.getAmount(), xTemp, 179f, Color.RED );
		}

	}

	/**
	 * Shows the absolute value, so the sign is carried only by the colour; -3 is shown as "3". The
	 * 36 by 36 label is tagged so the next updateLabels removes it.
	 */
	private void createValueLabel( int value, float x, float y, Color fontColor ){

		//create a updatable label
		Label labelTemp = new Label( "" + Math.abs( value ),
				Utility.getDefaultSkin(), "font_hp_label.ttf", fontColor );
		labelTemp.setPosition( x, y );
		labelTemp.setSize( 36f, 36f );
		labelTemp.setAlignment( Align.center );
		labelTemp.setUserObject( UPDATABLE_ITEM );

		//add label
		addActor( labelTemp );
	}

	/**
	 * Building effects start at x 30 on the own side or 190 on the opponent side and shift by 3, 5
	 * or 7 toward the other side for lower rows; rows are y 126, 87, 49 and 11 for Tower, Wall,
	 * Balista and Barrack. An opponent Wall effect lands at x 187, y 87. Resource effects use the
	 * cost column at y 179; any other target stays at 0, 0.
	 */
	private void addEffectLabel( ICardEffect effect ){
		float xTemp = 0f, yTemp = 0f;
		if( effect.getTarget() instanceof BuildingType ){

			xTemp = 30f;
			int xTempDiff = 1;

			//flips the effect label on opponent side
			if( effect.getTargetPlayer() == TargetPlayer.OPPONENT ){
				xTemp = 190f;
				xTempDiff = -1;
			}

			switch( (BuildingType)effect.getTarget() ){
				case Tower:
					yTemp = 126f;
					break;

				case Wall:
					yTemp = 87f;
					xTemp += 3 * xTempDiff;
					break;

				case Balista:
					yTemp = 49f;
					xTemp += 5 * xTempDiff;
					break;

				case Barrack:
					yTemp = 11f;
					xTemp += 7 * xTempDiff;
					break;
			}

		}else if( effect.getTarget() instanceof ResourceType ){
			xTemp = getCostLabelX( (ResourceType) effect.getTarget() );
			yTemp = 179f;
			// add Icon
			addResourceBackground( (ResourceType)effect.getTarget() );
		}

		// The colour comes from getAmount, so zero is red, while the number shown is
		// getTotalAmount of the CardEffect the effect is cast to.
		Color fontColor = ( effect.getAmount() > 0 )? Color.GREEN : Color.RED;
		createValueLabel(
				( (CardEffect)effect ).getTotalAmount(), xTemp, yTemp, fontColor );

		Gdx.app.debug( TAG, "-> Effect Label updated to: " +
				( (CardEffect)effect ).getTotalAmount() );

	}

	/**
	 * Centres the box using the scaled preferred width, so at scale 1 a box of width w sits at x =
	 * cardWidth/2 - w/2.
	 */
	private void addRecycleEffectsIcons(){
		//initiate recycler icon box
		cardRecycleIconBox = new CardRecycleIconBox( mCard.recycleEffects );
		//center the icon box horizontally at the bottom of the card
		float xTemp = ( getPrefWidth()/2 - cardRecycleIconBox.getWidth()/2 );
		cardRecycleIconBox.setPosition( xTemp, 0f );
		//add to group
		addActor( cardRecycleIconBox );
	}

	/**
	 * No position is set, so the icon sits at the group origin; the tag makes it removed and
	 * re-added with the labels.
	 */
	private void addResourceBackground( ResourceType type ){
		//new effect background
		Image effectBack = new Image( CardsUtility.getCardEffect( type ) );
		effectBack.setUserObject( UPDATABLE_ITEM );
		//add it to actors
		addActor( effectBack );
	}

	/**
	 * Column x for a resource: RECRUIT 150, ORBS 110, BRICKS 70; any other type gives 0.
	 */
	private float getCostLabelX( ResourceType type ) {

		float xTemp = 0f;
		switch( type ){
			case RECRUIT:
				xTemp = 150f;
				break;

			case ORBS:
				xTemp = 110f;
				break;

			case BRICKS:
				xTemp = 70f;
				break;
		}
		return xTemp;
	}

	/**
	 * Requires setCard with a non-null card first, since background is created there. Hides every
	 * child, then shows only the background with the back texture; tokens are skipped in draw
	 * through isCovered.
	 */
	public void cover(){

		Iterator<Actor> cardData = this.getChildren().iterator();
		while( cardData.hasNext() ) {
			cardData.next().setVisible( false );
		}

		isCovered = true;
		background.setVisible( true );
		background.setDrawable( new TextureRegionDrawable( cardBackTexture ) );
	}

	/**
	 * Shows every child again, tagged labels included, and restores the front texture chosen in
	 * setCard.
	 */
	public void uncover(){

		Iterator<Actor> cardData = this.getChildren().iterator();
		while( cardData.hasNext() ) {
			cardData.next().setVisible( true );
		}

		isCovered = false;
		background.setDrawable( new TextureRegionDrawable( cardFrontTexture ) );
	}

	/**
	 * Locked cards show the shared locked picture instead of the picture for their id.
	 */
	public TextureRegion getCardPicture(){
		if( mCard.isLocked )
			return CardsUtility.getCardLocked();
		else
			return CardsUtility.getCard( mCard.id );
	}

	public void select(){
		isSelected = true;
	}

	public void deselect(){
		isSelected = false;
	}

	public boolean isSelected(){
		return isSelected;
	}

	public boolean isCovered(){
		return isCovered;
	}

	public void setToDiscard(){
		this.toDiscard = true;
	}

	@Override
	public float getPrefHeight() {
		return cardHeight * getScaleY();
	}

	@Override
	public float getPrefWidth() {
		return cardWidth * getScaleX();
	}

	public boolean isFixedSize() {
		return fixedSize;
	}

	/**
	 * Because the preferred size is multiplied by scale, switching also changes the layout size:
	 * 0.8 shrinks both dimensions by a fifth.
	 */
	public void setFixedSize( boolean fixedSize ) {
		this.fixedSize = fixedSize;

		if( fixedSize )
			setScale( 1f );
		else
			setScale( 0.8f );

	}
}
