package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox.SelectBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.zenbevik.castlewars3d.Enums.SkinStyles;

public class FontsUtility {

    /**
     * Path dei font originali
     */
    public static final String REGULAR_FONT_PATH = "skins/RubikRegular.ttf";
    public static final String MEDIUM_FONT_PATH = "skins/RubikMedium.ttf";
    public static final String BLACK_FONT_PATH = "skins/RubikBlack.ttf";
    
    
    /**
     * Font utilizzati dall'applicazione
     */
    public static final String FONTNAME_BLACK_20 = "font_medium_black_18.ttf";
    
    public static final String FONTNAME_WHITE_20 = "font_medium_white_18.ttf";
    
    public static final String FONTNAME_WHITE_14 = "font_medium_white_8.ttf";
    
    public static final String FONTNAME_WHITE_BIG = "font_white_big.ttf";
    
    public static final String FONTNAME_DIALOG_TITLE = "font_dialog_title.ttf";
    public static final String FONTNAME_PREFERENCE_TEXT = "font_preferences_text.ttf";
    public static final String FONTNAME_HP_LABEL = "font_hp_label.ttf";
    public static final String FONTNAME_DAMAGE_TEXT = "font_damage.ttf";


    /**
     * Carica i font nell'applicazione e applica gli stili
     *
     */
    public static void loadFonts() {

        // Loaded first because applyStyles rebuilds this exact name (medium path, black, 18, no
        // border) as the default label font. Every combination that applyStyles looks up must also
        // be loaded here with identical arguments.
        loadCustomFont(MEDIUM_FONT_PATH, Color.BLACK, 18, null);

        // font label normali
        loadCustomFont(MEDIUM_FONT_PATH, Color.WHITE, 18, Color.BLACK);

        // Medium white 22 with a black border becomes the default and TAB button font in
        // applyStyles.
        loadCustomFont(MEDIUM_FONT_PATH, Color.WHITE, 22, Color.BLACK);

        loadCustomFont(MEDIUM_FONT_PATH, Color.WHITE, 24, Color.BLACK);
        loadCustomFont(MEDIUM_FONT_PATH, Color.BLACK, 24, Color.WHITE);

        // font label bold
        loadCustomFont(BLACK_FONT_PATH, Color.BLACK, 24, Color.WHITE);
        
        loadCustomFont(BLACK_FONT_PATH, Color.WHITE, 32, Color.BLACK);

        // font per i titoli delle finestre di dialogo

        FreetypeFontLoader.FreeTypeFontLoaderParameter titleMediumBlack = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        // The fixed-name fonts below skip getFontName and are registered under the FONTNAME_*
        // constants, so callers must use those constants rather than a derived name.
        titleMediumBlack.fontFileName = BLACK_FONT_PATH;
        // At size 68 the border becomes 68 / 15 ≈ 4.53 pixels, because loadCustomFont scales the
        // border with size.
        titleMediumBlack.fontParameters.size = 68;
        titleMediumBlack.fontParameters.color = Color.WHITE;
        titleMediumBlack.fontParameters.borderColor = Color.BLACK;
        loadCustomFont(FONTNAME_DIALOG_TITLE, titleMediumBlack);

        FreeTypeFontLoaderParameter fontDamageText = new FreeTypeFontLoaderParameter();
        fontDamageText.fontFileName = BLACK_FONT_PATH;
        fontDamageText.fontParameters.size = 44;
        fontDamageText.fontParameters.color = Color.WHITE;
        fontDamageText.fontParameters.borderColor = Color.BLACK;
        loadCustomFont(FONTNAME_DAMAGE_TEXT, fontDamageText);
        
        // The same black font file as the damage text, but with inverted colours (black fill,
        // white border) at size 32.
        FreeTypeFontLoaderParameter fontPreferencesText = new FreeTypeFontLoaderParameter();
        fontPreferencesText.fontFileName = BLACK_FONT_PATH;
        fontPreferencesText.fontParameters.size = 32;
        fontPreferencesText.fontParameters.color = Color.BLACK;
        fontPreferencesText.fontParameters.borderColor = Color.WHITE;
        loadCustomFont(FONTNAME_PREFERENCE_TEXT, fontPreferencesText);
        
        FreeTypeFontLoaderParameter hpFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        hpFont.fontFileName = MEDIUM_FONT_PATH;
        hpFont.fontParameters.size = 30;
        hpFont.fontParameters.color = Color.WHITE;
        hpFont.fontParameters.borderColor = Color.BLACK;
        loadCustomFont(FONTNAME_HP_LABEL, hpFont);

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontMediumWhiteBig = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontMediumWhiteBig.fontFileName = BLACK_FONT_PATH;
        fontMediumWhiteBig.fontParameters.size = 28;
        fontMediumWhiteBig.fontParameters.color = Color.WHITE;
        fontMediumWhiteBig.fontParameters.borderColor = Color.BLACK;
        loadCustomFont(FONTNAME_WHITE_BIG, fontMediumWhiteBig);
        
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontMediumWhite = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontMediumWhite.fontFileName = MEDIUM_FONT_PATH;
        fontMediumWhite.fontParameters.size = 20;
        fontMediumWhite.fontParameters.color = Color.WHITE;
        fontMediumWhite.fontParameters.borderColor = Color.BLACK;
        loadCustomFont(FONTNAME_WHITE_20, fontMediumWhite);

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontMediumBlack = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontMediumBlack.fontFileName = MEDIUM_FONT_PATH;
        fontMediumBlack.fontParameters.size = 20;
        fontMediumBlack.fontParameters.color = Color.BLACK;
        fontMediumBlack.fontParameters.borderColor = Color.WHITE;
        loadCustomFont(FONTNAME_BLACK_20, fontMediumBlack);

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontMediumWhite14 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontMediumWhite14.fontFileName = MEDIUM_FONT_PATH;
        fontMediumWhite14.fontParameters.size = 14;
        fontMediumWhite14.fontParameters.color = Color.WHITE;
        fontMediumWhite14.fontParameters.borderColor = Color.BLACK;
        // The size here is 14, so a change to the size should be checked against the constant's
        // name and its callers.
        loadCustomFont(FONTNAME_WHITE_14, fontMediumWhite14);

        // applica gli stili ai font caricati
        applyStyles();
    }

    /**
     * Carica un font con colore e dimensione personalizzate
     *
     * @param fontFileName percorso del font
     * @param color colore di riempimento del testo
     * @param size dimensione del testo
     * @param borderColor colore del bordo, null per nessun bordo
     */
    private static void loadCustomFont(String fontFileName, Color color, int size, Color borderColor) {
        // A fresh parameter object on every call, because loadCustomFont later writes border,
        // shadow and filter fields into it.
        FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parameter.fontFileName = fontFileName;
        parameter.fontParameters.color = color;
        parameter.fontParameters.size = size;
        parameter.fontParameters.borderColor = borderColor;
        loadCustomFont(parameter);
    }

    /**
     * Carica un font con nome derivato dai parametri del font
     *
     * @param parameter parametri dei font
     */
    private static void loadCustomFont(FreeTypeFontLoaderParameter parameter) {
        // A null name makes the three-argument overload derive the registration name with
        // getFontName.
        loadCustomFont(null, parameter);
    }

    /**
     * Carica un font con i parametri specificati
     *
     * @param fontName nome di registrazione del font
     * @param parameter parametri dei font
     */
    private static void loadCustomFont(String fontName, FreeTypeFontLoaderParameter parameter) {

        // bordo proporzionale alla dimensione del font
        if (parameter.fontParameters.borderColor != null) {
            // The border is proportional to glyph size, for example size 30 gives 2.0 and size 18
            // gives 1.2. It is set only when a border colour exists, so borderless fonts keep the
            // default width.
            parameter.fontParameters.borderWidth = parameter.fontParameters.size / 15f;
            parameter.fontParameters.borderStraight = false;
        }

        // genera il nome del font 
        if (fontName == null) {
            // The name is derived before loading, so applyStyles can rebuild it from the same
            // path, colour and size.
            fontName = getFontName(parameter);
        }

        // imposta valori predefiniti per altri parametri
        parameter.fontParameters.shadowOffsetX = 0;
        parameter.fontParameters.shadowOffsetY = 0;
        // Only the shadow alpha is zeroed, which mutates the shadowColor instance held by this
        // parameter. Together with the zero offsets, this means no shadow is drawn.
        parameter.fontParameters.shadowColor.a = 0.0F;
        parameter.fontParameters.hinting = FreeTypeFontGenerator.Hinting.Slight;
        parameter.fontParameters.minFilter = TextureFilter.Linear;
        parameter.fontParameters.magFilter = TextureFilter.Linear;

        // carica il font
        Utility.loadFont(fontName, parameter);

        // termina il caricamento
        Utility.finishLoadingAsset(fontName);

        // aggiunge il font allo skin
        Utility.getDefaultSkin().add(fontName, Utility.getFont(fontName), BitmapFont.class);

        // genera stili di label e pulsanti
        generateStyles(fontName);
    }

    /**
     * Crea un nome per un font caricato con i parametri specificati
     *
     * @param fontFileName percorso del font
     * @param color colore di riempimento del testo
     * @param size dimensione del testo
     * @param borderColor colore del bordo, null per nessun bordo
     * @return nome derivato dai parametri
     */
    public static String getFontName(String fontFileName, Color color, int size, Color borderColor) {
        // Builds a throwaway parameter only to reuse the naming rule, so a lookup name always
        // matches the name given at load time.
        FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parameter.fontFileName = fontFileName;
        parameter.fontParameters.color = color;
        parameter.fontParameters.size = size;
        parameter.fontParameters.borderColor = borderColor;

        return getFontName(parameter);
    }

    /**
     * Crea un nome per un font caricato con i parametri di font
     * specificati
     *
     * @param parameter parametri di font
     * @return nome derivato dai parametri
     */
    public static String getFontName(FreeTypeFontLoaderParameter parameter) {
        // The name is built from the file path, the Color's string form and the size, for example
        // "font_skins/RubikMedium.ttf_<color>_18.ttf". Only the first three arguments fill the
        // three %s slots.
        return String.format("font_%s_%s_%s.ttf", parameter.fontFileName, parameter.fontParameters.color, parameter.fontParameters.size, parameter.fontParameters.borderColor);
    }

    /**
     * Genera LabelStyle e TextButtonStyle nello skin predefinito
     *
     * @param fontName nome che identifica il font da utilizzare
     */
    private static void generateStyles(String fontName) {
        // Assumes the font is already fully loaded, which loadCustomFont guarantees by finishing
        // loading before this call.
        BitmapFont font = Utility.getFont(fontName);

        // Each registration gets new style objects, so changing one font's style does not affect
        // another font.
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        TextButtonStyle textButtonStyle = new TextButtonStyle();
        textButtonStyle.font = font;

        Utility.getDefaultSkin().add(fontName, labelStyle, Label.LabelStyle.class);
        Utility.getDefaultSkin().add(fontName, textButtonStyle, TextButtonStyle.class);
    }

    /**
     * Applica i font caricati agli stili dello skin predefinito
     */
    private static void applyStyles() {

        // Names are recomputed from the same arguments used in loadFonts. If a combination is not
        // loaded there, this lookup gets nothing usable.
        BitmapFont FONT_NORMAL_BLACK = Utility.getFont(getFontName(MEDIUM_FONT_PATH, Color.BLACK, 18, null));
        BitmapFont FONT_NORMAL_ORA = Utility.getFont(getFontName(MEDIUM_FONT_PATH, Color.WHITE, 22, Color.BLACK));

        //  STILE BASE      
        Utility.getDefaultSkin().get(TextButtonStyle.class).font = FONT_NORMAL_ORA;
        Utility.getDefaultSkin().get(SkinStyles.TAB.getStyleName(), TextButtonStyle.class).font = FONT_NORMAL_ORA;
        Utility.getDefaultSkin().get(SkinStyles.WOOD.getStyleName(), ListStyle.class).font = Utility.getFont(FONTNAME_WHITE_BIG);
        Utility.getDefaultSkin().get(SelectBoxStyle.class).font = Utility.getFont(FONTNAME_WHITE_BIG);

        // LABEL STYLE
        Utility.getDefaultSkin().get(Label.LabelStyle.class).font = FONT_NORMAL_BLACK;
        Utility.getDefaultSkin().get(SkinStyles.LABEL_WHITE.getStyleName(), Label.LabelStyle.class).font = Utility.getFont(getFontName(MEDIUM_FONT_PATH, Color.WHITE, 18, Color.BLACK));
        Utility.getDefaultSkin().get(SkinStyles.BADGE.getStyleName(), Label.LabelStyle.class).font = Utility.getFont(getFontName(MEDIUM_FONT_PATH, Color.WHITE, 24, Color.BLACK));
        Utility.getDefaultSkin().get(SkinStyles.BLACK_24.getStyleName(), Label.LabelStyle.class).font = Utility.getFont(getFontName(MEDIUM_FONT_PATH, Color.BLACK, 24, Color.WHITE));

        // TITOLI DIALOGS        
        Utility.getDefaultSkin().get(Window.WindowStyle.class).titleFont = Utility.getFont(FONTNAME_DIALOG_TITLE);
        Utility.getDefaultSkin().get(SkinStyles.DIALOG.getStyleName(), Window.WindowStyle.class).titleFont = Utility.getFont(FONTNAME_DIALOG_TITLE);
    }
    
}
