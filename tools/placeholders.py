#!/usr/bin/python3
"""Writes the game's placeholder assets into src/main/assets.

There is no art for the game: every image is a plain solid shape, coloured so that things (and a
control's states) can be told apart, with a word where a button shows no text. Sounds are short
tones, fonts are copies of the machine's DejaVu fonts. Card and material images follow the rows of
src/main/sql/cw3d.sql. Needs Debian's python3-pil, fonts-dejavu-core and lame; run from the project
root: /usr/bin/python3 tools/placeholders.py
"""
import math
import os
import shutil
import sqlite3
import struct
import subprocess
import tempfile
import wave

from PIL import Image, ImageDraw, ImageFont

ASSETS = 'src/main/assets'
FONT_DIR = '/usr/share/fonts/truetype/dejavu/'

BUILDING = {'Tower': '#FBAE17', 'Wall': '#738BE2', 'Balista': '#FE7C6D', 'Barrack': '#68A360',
            'Woodcutter': '#8B5A2B', 'Mine': '#7F8C8D', 'Carpenter': '#C8A165', 'Stonecutter': '#9B9BC8'}
CASTLE = ['Tower', 'Wall', 'Balista', 'Barrack']
RESOURCE = {'BRICKS': '#B5472E', 'ORBS': '#8E44AD', 'RECRUIT': '#2E8B57',
            'Money': '#E6B800', 'Gems': '#00B8D4', 'Energy': '#3DDC84'}
SIDE = {'PLAYER': '#2E6BD1', 'ENEMY': '#C0392B'}
CARD_W, CARD_H = 226, 216


def font(size, bold=True):
    return ImageFont.truetype(FONT_DIR + ('DejaVuSans-Bold.ttf' if bold else 'DejaVuSans.ttf'), size)


def ink(fill):
    """Black on light colours, white on dark ones."""
    r, g, b = (int(fill[i:i + 2], 16) for i in (1, 3, 5))
    return '#000000' if r * 0.299 + g * 0.587 + b * 0.114 > 140 else '#FFFFFF'


def write(draw, box, word, fill):
    if not word:
        return
    x0, y0, x1, y1 = box
    size = max(8, min(int((y1 - y0) * 0.45), 40))
    while size > 8 and draw.textlength(word, font=font(size)) > (x1 - x0) * 0.9:
        size -= 1
    draw.text(((x0 + x1) / 2, (y0 + y1) / 2), word, font=font(size), fill=ink(fill), anchor='mm')


def shape(w, h, fill, word=None, kind='box', box=None):
    """A w x h image holding one solid shape (box, disc or house) in box, the whole image by default."""
    image = Image.new('RGBA', (w, h), (0, 0, 0, 0))
    draw = ImageDraw.Draw(image)
    x0, y0, x1, y1 = box or (0, 0, w - 1, h - 1)
    if kind == 'disc':
        draw.ellipse((x0, y0, x1, y1), fill=fill, outline='#202020', width=2)
    elif kind == 'house':
        roof = y0 + (y1 - y0) // 3
        draw.polygon([(x0, roof), ((x0 + x1) // 2, y0), (x1, roof)], fill=fill, outline='#202020')
        draw.rectangle((x0 + 8, roof, x1 - 8, y1), fill=fill, outline='#202020', width=2)
        y0 = roof
    else:
        draw.rounded_rectangle((x0, y0, x1, y1), radius=min(10, (x1 - x0) // 4, (y1 - y0) // 4),
                               fill=fill, outline='#202020', width=2 if min(w, h) > 16 else 0)
    write(draw, (x0, y0, x1, y1), word, fill)
    return image


class Atlas:
    """Regions packed in rows onto pages of at most 2048 x 2048, written as a libGDX atlas."""

    def __init__(self, path):
        self.path = path
        self.regions = []

    def add(self, name, image, index=None, split=None):
        self.regions.append((name, image, index, split))
        return self

    def save(self):
        base = os.path.splitext(os.path.basename(self.path))[0]
        pages, page, x, y, row = [], [], 0, 0, 0
        for region in sorted(self.regions, key=lambda r: -r[1].height):
            w, h = region[1].size
            if x + w > 2048:
                x, y, row = 0, y + row + 2, 0
            if y + h > 2048:
                pages.append(page)
                page, x, y, row = [], 0, 0, 0
            page.append((x, y) + region)
            x, row = x + w + 2, max(row, h)
        pages.append(page)
        lines = []
        for number, page in enumerate(pages):
            name = '%s%s.png' % (base, '' if number == 0 else number + 1)
            width = max(p[0] + p[3].width for p in page)
            height = max(p[1] + p[3].height for p in page)
            sheet = Image.new('RGBA', (width, height), (0, 0, 0, 0))
            lines += ['', name, 'size:%d,%d' % (width, height), 'filter:Linear,Linear']
            for x, y, region, image, index, split in page:
                sheet.paste(image, (x, y))
                lines += [region, 'bounds:%d,%d,%d,%d' % (x, y, image.width, image.height)]
                if index is not None:
                    lines.append('index:%d' % index)
                if split:
                    lines.append('split:%d,%d,%d,%d' % split)
            sheet.save(os.path.join(os.path.dirname(self.path), name), optimize=True)
        with open(self.path, 'w') as out:
            out.write('\n'.join(lines) + '\n')


def path(name):
    full = os.path.join(ASSETS, name)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    return full


def bitmap_font():
    """skins/default.fnt and its page: the skin's own font, DejaVu Sans 18."""
    face, chars = font(18, bold=False), [chr(c) for c in range(32, 127)] + list('àèéìòùÀÈÉÌÒÙ')
    sheet = Image.new('RGBA', (256, 256), (0, 0, 0, 0))
    draw = ImageDraw.Draw(sheet)
    ascent, descent = face.getmetrics()
    lines = ['info face="DejaVu Sans" size=18 padding=0,0,0,0 spacing=1,1',
             'common lineHeight=%d base=%d scaleW=256 scaleH=256 pages=1' % (ascent + descent, ascent),
             'page id=0 file="default.png"', 'chars count=%d' % len(chars)]
    x, y = 1, 1
    for c in chars:
        left, top, right, bottom = draw.textbbox((0, 0), c, font=face)
        w, h = max(0, right - left), max(0, bottom - top)
        if x + w > 255:
            x, y = 1, y + ascent + descent + 2
        draw.text((x - left, y - top), c, font=face, fill='#FFFFFF')
        lines.append('char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d page=0 chnl=0'
                     % (ord(c), x, y, w, h, left, top, round(face.getlength(c))))
        x += w + 2
    sheet.save(path('skins/default.png'), optimize=True)
    with open(path('skins/default.fnt'), 'w') as out:
        out.write('\n'.join(lines) + '\n')


def skin():
    atlas = Atlas(path('skins/uiskin.atlas'))
    atlas.add('black_opacity', Image.new('RGBA', (8, 8), (0, 0, 0, 160)))
    atlas.add('SLOT_TARGET_ACTIVE', shape(48, 48, '#FFE08A'), split=(12, 12, 12, 12))
    for name, fill in [('slot_normal', '#D9C7A3'), ('slot_active', '#9BE07A'),
                       ('slot_disabled', '#8A8A8A'), ('slot_selected', '#FFA94D')]:
        atlas.add(name, shape(96, 96, fill))
    atlas.add('button', shape(96, 48, '#E8DCC0'), split=(12, 12, 12, 12))
    atlas.add('tab', shape(96, 48, '#6D5A3F'), split=(12, 12, 12, 12))
    atlas.add('tab_checked', shape(96, 48, '#D9A441'), split=(12, 12, 12, 12))
    atlas.add('circle', shape(80, 64, '#5B7DB1', kind='disc'))
    atlas.add('circle_white', shape(80, 64, '#F2F2F2', kind='disc'))
    atlas.add('window', shape(96, 96, '#4A3823'), split=(24, 24, 24, 24))
    atlas.add('tutorial_window', shape(96, 96, '#1F3A5F'), split=(24, 24, 24, 24))
    atlas.add('checkbox_on', shape(48, 36, '#3DDC84', 'ON'))
    atlas.add('checkbox_off', shape(48, 36, '#B0B0B0', 'OFF'))
    atlas.add('slider', shape(96, 12, '#555555'))
    atlas.add('slider_knob', shape(24, 36, '#FFE08A'))
    for name, fill, word in [('VIDEO', '#C0392B', 'AD'), ('GEMS', '#00B8D4', 'GEM'), ('MONEY', '#E6B800', '$'),
                             ('ENERGY', '#3DDC84', 'EN'), ('GOOGLE', '#4285F4', 'G'), ('CARD', '#8E44AD', 'CARD'),
                             ('MATERIAL', '#8B5A2B', 'MAT')]:
        button = shape(260, 64, fill)
        button.paste(shape(60, 56, '#FFFFFF', word), (4, 4))
        atlas.add('button_' + name, button)
    atlas.save()


def ui_global():
    atlas = Atlas(path('ui/ui_global.atlas'))
    for name, fill, word in [('upgrade', '#F39C12', 'UP'), ('money', RESOURCE['Money'], '$'),
                             ('gems', RESOURCE['Gems'], 'G'), ('energy', RESOURCE['Energy'], 'E'),
                             ('card', '#8E44AD', 'C'), ('material', '#8B5A2B', 'M'), ('video', '#C0392B', 'AD')] + \
            [(r, RESOURCE[r], r[0]) for r in ('BRICKS', 'ORBS', 'RECRUIT')]:
        atlas.add('ico_' + name, shape(32, 32, fill, word, 'disc'))
    for r in ('Money', 'Gems', 'Energy'):
        atlas.add('res_PLAYER_' + r, shape(48, 48, RESOURCE[r], r[0], 'disc'))
    for side in SIDE:
        for r in ('BRICKS', 'ORBS', 'RECRUIT'):
            image = shape(52, 52, SIDE[side], kind='disc')
            image.alpha_composite(shape(40, 40, RESOURCE[r], r[0], 'disc'), (6, 6))
            atlas.add('res_%s_%s' % (side, r), image)
        atlas.add('avatar_' + side, shape(96, 96, SIDE[side], side[0], 'disc'))
    atlas.add('label_PVP-battles', shape(400, 64, '#6D5A3F', 'PvP battles'))
    for t in BUILDING:
        atlas.add('notification_' + t, shape(40, 40, '#E74C3C', '!', 'disc'))
        for suffix in (['', '_Left', '_Right'] if t in CASTLE else ['']):
            atlas.add('hp_' + t + suffix, shape(64, 48, BUILDING[t], t[:2]))
    for index, fill in [(1, SIDE['PLAYER']), (2, SIDE['ENEMY']), (3, '#6D5A3F'), (4, '#D9A441')]:
        atlas.add('battle_message', shape(640, 110, fill), index=index)
    atlas.add('card_counter', shape(64, 80, '#34495E'))
    atlas.add('burst_card_token', shape(24, 24, '#F1C40F', kind='disc'))
    atlas.add('burst_level_full', shape(24, 24, '#F1C40F', kind='disc'))
    atlas.add('burst_level_empty', shape(24, 24, '#555555', kind='disc'))
    atlas.add('campaign_level_clean', shape(64, 64, '#27AE60', 'OK', 'disc'))
    atlas.add('campaign_level_locked', shape(64, 64, '#7F8C8D', 'X', 'disc'))
    atlas.add('Base_Controller_Arco', shape(320, 160, '#34495E', kind='disc', box=(0, 0, 319, 319)))
    for name, fill, word in [('Recycle_Continue', '#27AE60', 'Recycle'), ('Recycle_Stop', '#7F8C8D', 'Stop'),
                             ('Play_Card', '#2E6BD1', 'Play'), ('Burst', '#F39C12', 'Burst'), ('Quit', '#C0392B', 'Quit')]:
        atlas.add('button_Controller_%s_Color' % name, shape(80, 80, fill, word, 'disc'))
    atlas.save()


def ui_dialogs(languages):
    atlas = Atlas(path('ui/ui_dialogs.atlas'))
    for code in languages:
        atlas.add('flag-' + code, shape(48, 32, '#FFFFFF', code.upper()))
    atlas.add('base_quest_dialogs', shape(128, 128, '#D9C7A3'))
    atlas.add('icon_yes', shape(48, 48, '#27AE60', 'OK', 'disc'))
    atlas.add('icon_crock', shape(48, 48, '#F2F2F2', 'T', 'disc'))
    for item, fill, word in [('VIDEO', '#C0392B', 'Video chest'), ('GOLD', RESOURCE['Money'], 'Gold chest'),
                             ('GEMS', RESOURCE['Gems'], 'Gem chest')]:
        atlas.add('box-shop-CHESTS_' + item, shape(200, 200, fill, word))
    atlas.save()


def ui_buttons():
    atlas = Atlas(path('ui/ui_buttons.atlas'))
    for name, fill, word in [('button_config', '#7F8C8D', 'Settings'), ('button_ranking', '#8E44AD', 'Ranks'),
                             ('icon_button_quest', '#D9A441', 'Quests'), ('icon_button_campaign', '#C0392B', 'Campaign'),
                             ('icon_button_pvp', '#E67E22', 'PvP'), ('icon_button_worldmap', '#16A085', 'Map'),
                             ('icon_button_warehouse', '#8B5A2B', 'Items'), ('icon_button_village', '#27AE60', 'Village'),
                             ('icon_button_shop', '#2E6BD1', 'Shop'), ('button_no', '#C0392B', 'Close'),
                             ('button_arrow_left', '#F2F2F2', '<'), ('button_arrow_right', '#F2F2F2', '>'),
                             ('button_quit_battle', '#C0392B', 'Quit'), ('button_info', '#2E6BD1', 'Info'),
                             ('button_plus', '#27AE60', '+'), ('discord-logo', '#5865F2', 'Discord'),
                             ('facebook-logo', '#1877F2', 'Facebook'), ('telegram-logo', '#229ED9', 'Telegram'),
                             ('instagram-logo', '#C13584', 'Instagram')]:
        atlas.add(name, shape(96, 64, fill, word, 'disc' if name.startswith('icon_') else 'box'))
    atlas.add('ico-yes', shape(40, 40, '#27AE60', '\u2713', 'disc'))
    atlas.add('ico-no', shape(40, 40, '#C0392B', '\u2717', 'disc'))
    atlas.save()


def animations():
    atlas = Atlas(path('animations/building_animations.atlas'))
    for name, size, fills in [('damage', (96, 96), ('#E74C3C', '#F39C12')), ('flame', (64, 96), ('#E67E22', '#F1C40F')),
                              ('Firepit', (96, 96), ('#D35400', '#F39C12')),
                              ('mago_walk_Mago_Front', (48, 96), ('#8E44AD', '#9B59B6')),
                              ('mago_walk_Mago_Back', (48, 96), ('#5B2C6F', '#6C3483')),
                              ('mago_walk_Mago_Lookaround', (48, 96), ('#A569BD', '#BB8FCE'))]:
        for index, fill in enumerate(fills):
            atlas.add(name, shape(size[0], size[1], fill, kind='disc'), index=index)
    atlas.save()
    atlas = Atlas(path('animations/ui_animations.atlas'))
    for index, fill in enumerate(('#F1C40F', '#F7DC6F')):
        atlas.add('campaign_level_actual', shape(64, 64, fill, 'Go', 'disc'), index=index)
    atlas.save()


def world(cards):
    atlas = Atlas(path('world1/ui/ui.atlas'))
    for name, size, fill in [('main_top', (1280, 72), '#4A3823'), ('main_bottom', (1280, 72), '#4A3823'),
                             ('battle_top', (1280, 72), '#2C3E50'), ('battle_bottom', (1280, 72), '#2C3E50'),
                             ('dialogs_top', (640, 80), '#6D5A3F'), ('dialogs_top_large', (800, 80), '#6D5A3F'),
                             ('bg_info_large', (480, 320), '#D9C7A3'), ('bg_info_small', (320, 200), '#D9C7A3'),
                             ('bg_slot_materiali', (480, 120), '#B8A47E'), ('dialog_subtitle', (320, 48), '#8B7355')]:
        atlas.add(name, shape(size[0], size[1], fill))
    atlas.save()
    for name, fill in [('mainScreen_0', '#6FA86A'), ('mainScreen_1', '#A3B86A'), ('battleScreen_0', '#7D9C5B'),
                       ('battleScreen_1', '#9C8B5B'), ('battleScreen_2', '#5B7D9C'), ('battleScreen_3', '#8B6F9C'),
                       ('campaignScreen_1', '#C2B280')]:
        Image.new('RGB', (1680, 1080), fill).save(path('world1/background/bg_%s.png' % name), optimize=True)

    atlas = Atlas(path('world1/buildings/buildings.atlas'))
    prefixes = [(p, CASTLE) for p in ('PLAYER_0_', 'ENEMY_0_', 'ENEMY_1_')] + [('', list(BUILDING))]
    for prefix, types in prefixes:
        for t in types:
            for level in range(4):
                if level == 0:
                    image = shape(160, 160, '#95A5A6', t[:2] + ' 0', box=(10, 110, 149, 159))
                else:
                    image = shape(160, 160, BUILDING[t], '%s %d' % (t, level), 'house')
                atlas.add(prefix + t, image, index=level)
    atlas.save()

    atlas = Atlas(path('world1/cards/card-parts.atlas'))
    atlas.add('back', shape(CARD_W, CARD_H, '#1F3A5F', 'CARD'))
    atlas.add('card_locked', shape(CARD_W, CARD_H, '#7F8C8D', 'Locked', box=(53, 50, 172, 140)))
    for t in CASTLE:
        atlas.add('Base_' + t, shape(CARD_W, CARD_H, BUILDING[t]))
        y = {'Tower': 126, 'Wall': 87, 'Balista': 49, 'Barrack': 11}[t]
        shift = {'Tower': 0, 'Wall': 3, 'Balista': 5, 'Barrack': 7}[t]
        for side, x in (('SX', 30 + shift), ('DX', 190 - shift)):
            top = CARD_H - y - 36
            atlas.add('Ico_%s_%s' % (t, side), shape(CARD_W, CARD_H, '#F2F2F2', kind='box', box=(x, top, x + 35, top + 35)))
    for r, x in (('BRICKS', 70), ('ORBS', 110), ('RECRUIT', 150)):
        top = CARD_H - 179 - 36
        atlas.add('PH_White_UP_' + r, shape(CARD_W, CARD_H, RESOURCE[r], kind='disc', box=(x, top, x + 35, top + 35)))
    for card_id, name, card_type in cards:
        fill = {'RESOURCE': '#F2E6C9', 'BUILDING': '#FFFFFF', 'PLAYER': '#D6EAF8', 'SPECIAL': '#F5CBA7'}[card_type]
        atlas.add(str(card_id), shape(CARD_W, CARD_H, fill, name, box=(53, 50, 172, 140)))
        atlas.add('special', shape(96, 96, fill, name), index=card_id)
    atlas.save()


def materials(rows):
    for building in ('Woodcutter', 'Mine', 'Carpenter', 'Stonecutter'):
        atlas = Atlas(path('materials/%s.atlas' % building))
        for image_name, name, b in rows:
            if b == building:
                atlas.add(image_name, shape(64, 64, BUILDING[b], name, 'disc'))
        atlas.save()


def screens():
    shape(512, 256, '#2C3E50', 'LOGO').save(path('logo-zenbevik.png'), optimize=True)
    splash = Image.new('RGB', (1680, 1080), '#4A3823')
    splash.paste(shape(800, 200, '#D9A441', 'SPLASH'), (440, 440))
    splash.save(path('splash-screen.png'), optimize=True)
    for screen, word in (('BATTLE', 'Quick guide: battle'), ('CRAFTING', 'Quick guide: workshops'),
                         ('MAIN', 'Quick guide: castle')):
        guide = Image.new('RGBA', (1280, 720), (0, 0, 0, 200))
        guide.alpha_composite(shape(800, 120, '#F2F2F2', word), (240, 300))
        guide.save(path('tutorial/tutorial_%s_en.png' % screen), optimize=True)


def tone(name, frequency, seconds):
    """A short sine tone as an mp3."""
    with tempfile.NamedTemporaryFile(suffix='.wav') as wav:
        with wave.open(wav.name, 'wb') as out:
            out.setnchannels(1)
            out.setsampwidth(2)
            out.setframerate(22050)
            out.writeframes(b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * frequency * i / 22050)))
                                     for i in range(int(22050 * seconds))))
        subprocess.run(['lame', '--quiet', '-b', '32', wav.name, path(name)], check=True)


def audio():
    for i, music in enumerate(('main', 'battle', 'intro', 'battle_lost', 'battle_won')):
        tone('world1/music/%s.mp3' % music, 220 + 55 * i, 1.0)
    sfx = ['BUILDING_CASTLE', 'BUILDING_MINE', 'BUILDING_WOODCUTTER', 'BURST', 'CLICK', 'COLLECT', 'DAMAGE',
           'DESTROYED_BUILDING', 'DRAW_CARD', 'FILL_SLOT', 'HEAL', 'MATCHMAKING', 'PLAY_CARD', 'PLAY_CARD_BLUE',
           'PLAY_CARD_RED', 'QUEST_CLAIM', 'QUICK_GUIDE', 'QUIT_BATTLE', 'RECYCLE', 'RESOURCE_GAIN', 'SELL',
           'SWIPE_MAIN', 'TAB_CHANGE', 'TAP_CARD', 'TURN_CHANGE', 'UPDGRADE']
    for i, name in enumerate(sfx):
        tone('sfx/SFX_%s.mp3' % name, 440 + 40 * i, 0.15)


def shaders():
    with open(path('shaders/grayscale.vert'), 'w') as out:
        out.write('attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\n'
                  'uniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\n'
                  'void main() {\n    v_color = a_color;\n    v_texCoords = a_texCoord0;\n'
                  '    gl_Position = u_projTrans * a_position;\n}\n')
    with open(path('shaders/grayscale.frag'), 'w') as out:
        out.write('#ifdef GL_ES\nprecision mediump float;\n#endif\n'
                  'varying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform float u_alpha;\n\n'
                  'void main() {\n    vec4 color = v_color * texture2D(u_texture, v_texCoords);\n'
                  '    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n'
                  '    gl_FragColor = vec4(gray, gray, gray, color.a);\n}\n')


def main():
    database = sqlite3.connect(':memory:')
    with open('src/main/sql/cw3d.sql') as sql:
        database.executescript(sql.read())
    languages = [row[0] for row in database.execute('SELECT cod FROM lang')]
    cards = database.execute('SELECT c.id, n.name, t.descr FROM cards c JOIN localized_card_name n ON n.id_card = c.id '
                             'JOIN card_type t ON t.id = c.id_card_type WHERE n.id_lang = 1').fetchall()
    material_rows = [(image.replace('.png', '').replace('.jpg', ''), name, building) for image, name, building in
                     database.execute('SELECT m.image_name, n.name, t.descr FROM materials m JOIN localized_material_name n '
                                      'ON n.id_reference = m.id JOIN building_type t ON t.id = m.id_building_type '
                                      'WHERE n.id_lang = 1')]
    shutil.copy(FONT_DIR + 'DejaVuSans.ttf', path('skins/RubikMedium.ttf'))
    shutil.copy(FONT_DIR + 'DejaVuSans-Bold.ttf', path('skins/RubikBlack.ttf'))
    bitmap_font()
    skin()
    ui_global()
    ui_dialogs(languages)
    ui_buttons()
    animations()
    world(cards)
    materials(material_rows)
    screens()
    audio()
    shaders()


if __name__ == '__main__':
    main()
