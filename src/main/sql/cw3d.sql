-- The game's database, cw3d.db. The build runs this script through sqlite3 into the assets,
-- and DbHelper installs the result on the device. Player state is not kept here.
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE lang (id INTEGER PRIMARY KEY, cod TEXT NOT NULL, descr TEXT NOT NULL);
CREATE TABLE system_keys (id INTEGER PRIMARY KEY, system_key TEXT NOT NULL UNIQUE);
CREATE TABLE localized_system_name (id_reference INTEGER NOT NULL, id_lang INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE tutorial_messages (id INTEGER PRIMARY KEY, tutorial_id INTEGER NOT NULL, turn INTEGER NOT NULL, step INTEGER NOT NULL);
CREATE TABLE localized_tutorial_messages (id_reference INTEGER NOT NULL, id_lang INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE building_type (id INTEGER PRIMARY KEY, descr TEXT NOT NULL);
CREATE TABLE building_levels (id INTEGER PRIMARY KEY, id_building_type INTEGER NOT NULL, level INTEGER NOT NULL,
  cost_gems INTEGER NOT NULL, cost_money INTEGER NOT NULL, upgrade_time INTEGER NOT NULL);
CREATE TABLE building_level_requirements (id_building_level INTEGER NOT NULL, id_required_material INTEGER NOT NULL, qty INTEGER NOT NULL);
CREATE TABLE materials (id INTEGER PRIMARY KEY, id_building_type INTEGER NOT NULL, image_name TEXT NOT NULL,
  min_level INTEGER NOT NULL, crafting_time INTEGER NOT NULL, price INTEGER NOT NULL, world_level INTEGER NOT NULL, rarity INTEGER NOT NULL);
CREATE TABLE localized_material_name (id_reference INTEGER NOT NULL, id_lang INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE material_requirements (id_parent_material INTEGER NOT NULL, id_required_material INTEGER NOT NULL, qty INTEGER NOT NULL);
CREATE TABLE building_position (world INTEGER NOT NULL, screen INTEGER NOT NULL, id_building_type INTEGER NOT NULL,
  id_player_type INTEGER NOT NULL, stage_idx INTEGER NOT NULL DEFAULT 0, x INTEGER NOT NULL, y INTEGER NOT NULL, zindex INTEGER NOT NULL);
CREATE TABLE card_type (id INTEGER PRIMARY KEY, descr TEXT NOT NULL);
CREATE TABLE cards (id INTEGER PRIMARY KEY, cod TEXT, level INTEGER NOT NULL, min_qty INTEGER NOT NULL DEFAULT 1, author TEXT,
  id_card_type INTEGER NOT NULL, id_source_building INTEGER NOT NULL, disabled INTEGER NOT NULL DEFAULT 0);
CREATE TABLE localized_card_name (id_card INTEGER NOT NULL, id_lang INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE player_type (id INTEGER PRIMARY KEY, descr TEXT NOT NULL);
CREATE TABLE target_type (id INTEGER PRIMARY KEY, descr TEXT NOT NULL);
CREATE TABLE resource_type (id INTEGER PRIMARY KEY, descr TEXT NOT NULL);
CREATE TABLE effects (id_card INTEGER NOT NULL, id_target_player INTEGER NOT NULL, id_target_type INTEGER NOT NULL, target TEXT NOT NULL, amount INTEGER NOT NULL);
CREATE TABLE costs (id_card INTEGER NOT NULL, id_resource INTEGER NOT NULL, amount INTEGER NOT NULL);
CREATE TABLE card_recycle_effects (id_card INTEGER NOT NULL, id_resource INTEGER NOT NULL, amount INTEGER NOT NULL);
CREATE TABLE quests (id INTEGER PRIMARY KEY, id_parent INTEGER NOT NULL DEFAULT 0, id_category INTEGER NOT NULL, id_group INTEGER NOT NULL DEFAULT 0,
  quest_target INTEGER NOT NULL, is_google INTEGER NOT NULL DEFAULT 0, google_achievement_id TEXT, target_element TEXT NOT NULL, disabled INTEGER NOT NULL DEFAULT 0);
CREATE TABLE localized_quest_name (id_reference INTEGER NOT NULL, id_lang INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE localized_quest_description (id_reference INTEGER NOT NULL, id_lang INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE quest_rewards (id_reference INTEGER NOT NULL, id_reward_type INTEGER NOT NULL, qty INTEGER NOT NULL);
CREATE TABLE campaign_levels (id INTEGER PRIMARY KEY, id_campaign INTEGER NOT NULL, level INTEGER NOT NULL, difficulty INTEGER NOT NULL,
  cost INTEGER NOT NULL, map_x INTEGER NOT NULL, map_y INTEGER NOT NULL, game_mode TEXT NOT NULL, id_personality_type INTEGER NOT NULL);
CREATE TABLE localized_campaign_name (id_reference INTEGER NOT NULL, id_lang INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE localized_campaign_enemy_name (id_reference INTEGER NOT NULL, id_lang INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE campaign_special_cards (id_campaign_level INTEGER NOT NULL, id_card INTEGER NOT NULL);
CREATE TABLE campaign_rewards (id_reference INTEGER NOT NULL, id_reward_type INTEGER NOT NULL, qty INTEGER NOT NULL);

-- Lookup tables: ids equal the enums' ids (BuildingType, TargetPlayer, ResourceType).
INSERT INTO lang VALUES (1, 'en', 'English'), (2, 'it', 'Italiano');
INSERT INTO building_type VALUES (1, 'Tower'), (2, 'Wall'), (3, 'Balista'), (4, 'Barrack'),
  (5, 'Woodcutter'), (6, 'Mine'), (7, 'Carpenter'), (8, 'Stonecutter');
INSERT INTO card_type VALUES (1, 'RESOURCE'), (2, 'BUILDING'), (3, 'PLAYER'), (4, 'SPECIAL');
INSERT INTO player_type VALUES (1, 'SELF'), (2, 'OPPONENT');
INSERT INTO target_type VALUES (1, 'BuildingType'), (2, 'ResourceType');
INSERT INTO resource_type VALUES (1, 'BRICKS'), (2, 'ORBS'), (3, 'RECRUIT'),
  (4, 'res_PLAYER_Energy'), (5, 'res_PLAYER_Gems'), (6, 'res_PLAYER_Money');

-- System strings, looked up by key (upper case) in the current language.
CREATE TEMP TABLE strings (system_key TEXT, en TEXT, it TEXT);
INSERT INTO strings VALUES
  ('ACHIVEMENT', 'Achievements', 'Obiettivi'),
  ('QUEST', 'Quests', 'Missioni'),
  ('DAILY', 'Daily', 'Giornaliere'),
  ('BURST_SELECT_CARD_2', 'Select the card to boost', 'Scegli la carta da potenziare'),
  ('CHESTS', 'Chests', 'Forzieri'),
  ('CLAIM', 'Claim', 'Riscuoti'),
  ('DAILY_LOGIN', 'Daily login', 'Accesso giornaliero'),
  ('DOUBLE_REWARD', 'Double', 'Raddoppia'),
  ('END_BETA', 'You have conquered the first world.\nThank you for playing the beta!', 'Hai conquistato il primo mondo.\nGrazie per aver giocato la beta!'),
  ('END_BETA_TITLE', 'End of the beta', 'Fine della beta'),
  ('ENEMY', 'Enemy', 'Nemico'),
  ('PLAYER', 'Player', 'Giocatore'),
  ('ENERGY_RECHARGE', 'Recharge', 'Ricarica'),
  ('FIGHT', 'Fight!', 'Combatti!'),
  ('GEMS', 'Gems', 'Gemme'),
  ('GENERAL', 'General', 'Generale'),
  ('GOOGLE_SIGN_IN', 'Sign in', 'Accedi'),
  ('GOOGLE_SIGN_OUT', 'Sign out', 'Esci'),
  ('INVENTORY', 'Inventory', 'Inventario'),
  ('LEVEL_REQUIREMENTS', 'Level %d needs', 'Il livello %d richiede'),
  ('LOGGED_IN_AS', 'Signed in as %s', 'Connesso come %s'),
  ('MUSIC', 'Music', 'Musica'),
  ('SOUND_FX', 'Sound effects', 'Effetti sonori'),
  ('NEW_REWARDS', 'New rewards', 'Nuove ricompense'),
  ('NO', 'No', 'No'),
  ('YES', 'Yes', 'Sì'),
  ('NO_UPGRADE_AVAILABLE_TEXT', 'This building cannot be upgraded any further.', 'Questo edificio non può migliorare oltre.'),
  ('NO_UPGRADE_AVAILABLE_TITLE', 'No level %d', 'Nessun livello %d'),
  ('PLAY_SERVICE_NOT_SIGNED', 'Sign in to Play Games in the settings first.', 'Accedi prima a Play Giochi nelle impostazioni.'),
  ('PREFERENCES', 'Settings', 'Impostazioni'),
  ('PROGRESS_LOST', 'The progress of this battle will be lost.', 'I progressi di questa battaglia andranno persi.'),
  ('PVP_PREPARE', 'PvP battle', 'Battaglia PvP'),
  ('QUIT_BATTLE', 'Quit', 'Esci'),
  ('SELL', 'Sell', 'Vendi'),
  ('SHOP', 'Shop', 'Negozio'),
  ('TAP_TO_START', 'Tap to start', 'Tocca per iniziare'),
  ('TURN', '%s turn', 'Turno: %s'),
  ('TURN_PASS', 'passes', 'passa'),
  ('UPGRADE_INSTANT', 'Upgrade now', 'Migliora ora'),
  ('UPGRADING', 'Upgrading', 'In miglioramento'),
  ('WATCH_VIDEO', 'Watch video', 'Guarda video'),
  ('WANT_TO_QUIT', 'Do you want to quit?', 'Vuoi uscire?'),
  ('WATCH_VIDEO_CONFIRM', 'Watch a video for the reward?', 'Guardi un video per la ricompensa?'),
  ('TOWER', 'Tower', 'Torre'),
  ('WALL', 'Wall', 'Mura'),
  ('BALISTA', 'Balista', 'Balista'),
  ('BARRACK', 'Barrack', 'Caserma'),
  ('WOODCUTTER', 'Woodcutter', 'Taglialegna'),
  ('MINE', 'Mine', 'Miniera'),
  ('CARPENTER', 'Carpenter', 'Falegnameria'),
  ('STONECUTTER', 'Stonecutter', 'Scalpellino');
INSERT INTO system_keys (system_key) SELECT system_key FROM strings;
INSERT INTO localized_system_name SELECT k.id, 1, s.en FROM strings s JOIN system_keys k ON k.system_key = s.system_key;
INSERT INTO localized_system_name SELECT k.id, 2, s.it FROM strings s JOIN system_keys k ON k.system_key = s.system_key;

-- Tutorial dialogs in display order: 1 the first battle (by turn, and by step on turns 9 and 11),
-- 2 castle page, 3 production page, 4, 5 and 6 campaign map with 0, 1 and 3 levels cleared.
CREATE TEMP TABLE tutorials (id INTEGER PRIMARY KEY, tutorial_id INTEGER, turn INTEGER, step INTEGER, en TEXT, it TEXT);
INSERT INTO tutorials (tutorial_id, turn, step, en, it) VALUES
  (1, 0, 0, 'Your first battle! Bring the enemy Tower down to win.', 'La tua prima battaglia! Abbatti la Torre nemica per vincere.'),
  (1, 0, 1, 'Cards cost bricks, orbs or recruits and hit the buildings.\nTap a card to see what you can do with it.', 'Le carte costano mattoni, sfere o reclute e colpiscono gli edifici.\nTocca una carta per vedere cosa puoi farci.'),
  (1, 1, 0, 'Siege hits the enemy Wall. Tap it and play it.', 'Assedio colpisce le Mura nemiche. Toccala e giocala.'),
  (1, 3, 0, 'Muster brings you recruits. Play it.', 'Adunata ti porta reclute. Giocala.'),
  (1, 5, 0, 'Quarry brings you bricks. Play it.', 'Cava ti porta mattoni. Giocala.'),
  (1, 7, 0, 'The enemy hit your Tower. Masonry repairs your Wall: play it.', 'Il nemico ha colpito la tua Torre. Muratura ripara le tue Mura: giocala.'),
  (1, 9, 0, 'You drew a special card: Fireball!', 'Hai pescato una carta speciale: Palla di fuoco!'),
  (1, 9, 1, 'Fireball costs 8 orbs, and you have 6.', 'Palla di fuoco costa 8 sfere, e ne hai 6.'),
  (1, 9, 2, 'Recycling a card to the barracks gives you its resources and you play on.', 'Riciclare una carta in caserma ti dà le sue risorse e continui a giocare.'),
  (1, 9, 3, 'Tap Recruits and recycle it to the barracks.', 'Tocca Reclute e riciclala in caserma.'),
  (1, 9, 4, 'Two more orbs: now you have 8.', 'Due sfere in più: ora ne hai 8.'),
  (1, 9, 5, 'Play Fireball on the enemy Tower!', 'Gioca Palla di fuoco sulla Torre nemica!'),
  (1, 11, 0, 'A burst makes a building card stronger.', 'Un burst rende più forte una carta edificio.'),
  (1, 11, 1, 'It burns one card of your hand to boost another.', 'Brucia una carta della mano per potenziarne un''altra.'),
  (1, 11, 2, 'Burst takes your turn, so choose well.', 'Il burst consuma il turno, quindi scegli bene.'),
  (1, 11, 3, 'Tap Palisade and choose Burst, then tap Bolt.', 'Tocca Palizzata e scegli Burst, poi tocca Dardo.'),
  (1, 13, 0, 'Raid hits the enemy Barrack. Play it.', 'Razzia colpisce la Caserma nemica. Giocala.'),
  (1, 15, 0, 'Your boosted Bolt can bring the enemy Tower down. Play it!', 'Il tuo Dardo potenziato può abbattere la Torre nemica. Giocalo!'),
  (1, 16, 0, 'Victory! The campaign is open.', 'Vittoria! La campagna è aperta.'),
  (2, 0, 0, 'Welcome to your castle!\nTap a building to see its level and upgrade it.', 'Benvenuto nel tuo castello!\nTocca un edificio per vederne il livello e migliorarlo.'),
  (2, 0, 1, 'Stronger buildings give you stronger cards in battle.', 'Edifici più forti ti danno carte più forti in battaglia.'),
  (3, 0, 0, 'These workshops craft materials.\nPut materials in their slots and collect them when ready.', 'Queste botteghe producono materiali.\nMetti i materiali negli slot e raccoglili quando sono pronti.'),
  (4, 0, 0, 'This is the campaign map. Tap the next level to fight.', 'Questa è la mappa della campagna. Tocca il livello successivo per combattere.'),
  (4, 0, 1, 'Take these two special cards: slot them in the Tower.', 'Prendi queste due carte speciali: mettile nella Torre.'),
  (5, 0, 0, 'Well done! Every level cleared opens the next one.', 'Ottimo! Ogni livello superato apre il successivo.'),
  (6, 0, 0, 'Three levels cleared: PvP battles are open in the village.', 'Tre livelli superati: le battaglie PvP sono aperte nel villaggio.');
INSERT INTO tutorial_messages SELECT id, tutorial_id, turn, step FROM tutorials;
INSERT INTO localized_tutorial_messages SELECT id, 1, en FROM tutorials;
INSERT INTO localized_tutorial_messages SELECT id, 2, it FROM tutorials;

-- Materials: two per workshop; the Carpenter and the Stonecutter refine the raw ones.
-- crafting_time in seconds; rarity 1 fills video chests, rarity 2 gold and gem chests.
INSERT INTO materials VALUES
  (1, 5, 'log.png', 1, 5, 4, 1, 1),
  (2, 5, 'resin.png', 2, 30, 8, 1, 2),
  (3, 6, 'stone.png', 1, 5, 4, 1, 1),
  (4, 6, 'iron_ore.png', 2, 30, 10, 1, 2),
  (5, 7, 'plank.png', 1, 20, 12, 1, 2),
  (6, 7, 'beam.png', 2, 60, 25, 1, 2),
  (7, 8, 'brick.png', 1, 20, 12, 1, 2),
  (8, 8, 'pillar.png', 2, 60, 30, 1, 2);
INSERT INTO localized_material_name VALUES
  (1, 1, 'Log'), (1, 2, 'Tronco'), (2, 1, 'Resin'), (2, 2, 'Resina'),
  (3, 1, 'Stone'), (3, 2, 'Pietra'), (4, 1, 'Iron ore'), (4, 2, 'Ferro grezzo'),
  (5, 1, 'Plank'), (5, 2, 'Asse'), (6, 1, 'Beam'), (6, 2, 'Trave'),
  (7, 1, 'Brick'), (7, 2, 'Mattone'), (8, 1, 'Pillar'), (8, 2, 'Pilastro');
INSERT INTO material_requirements VALUES (5, 1, 2), (6, 5, 2), (6, 2, 1), (7, 3, 2), (8, 7, 2), (8, 4, 1);

-- Building upgrades: (id, building type, level reached, cost in gems, cost in money, upgrade time
-- in ms) and the materials each takes. A new castle is at level 1, the Woodcutter and the Mine at
-- 1, the Carpenter and the Stonecutter at 0 (still to build).
INSERT INTO building_levels VALUES
  (1, 1, 2, 5, 100, 5000), (2, 1, 3, 15, 400, 600000),
  (3, 2, 2, 4, 80, 5000), (4, 2, 3, 12, 300, 600000),
  (5, 3, 2, 5, 100, 5000), (6, 3, 3, 15, 400, 600000),
  (7, 4, 2, 4, 80, 5000), (8, 4, 3, 12, 300, 600000),
  (9, 5, 2, 3, 50, 5000), (10, 5, 3, 10, 250, 300000),
  (11, 6, 2, 3, 50, 5000), (12, 6, 3, 10, 250, 300000),
  (13, 7, 1, 2, 40, 5000), (14, 7, 2, 8, 150, 120000), (15, 7, 3, 15, 500, 600000),
  (16, 8, 1, 2, 40, 5000), (17, 8, 2, 8, 150, 120000), (18, 8, 3, 15, 500, 600000);
INSERT INTO building_level_requirements VALUES
  (1, 3, 3), (2, 7, 4), (2, 8, 1),
  (3, 1, 3), (4, 5, 4), (4, 7, 2),
  (5, 1, 2), (5, 3, 2), (6, 6, 2), (6, 8, 1),
  (7, 1, 3), (8, 5, 3), (8, 6, 1),
  (9, 1, 5), (10, 5, 4), (11, 3, 5), (12, 7, 4),
  (13, 1, 4), (14, 5, 3), (14, 2, 2), (15, 6, 2),
  (16, 3, 4), (17, 7, 3), (17, 4, 2), (18, 8, 2);

-- Where buildings stand, in grid units of 128x72: world 1, screen 1 the village (page 0 castle,
-- page 1 workshops), screen 2 the battle, the player left (1) and the enemy right (2).
INSERT INTO building_position VALUES
  (1, 1, 2, 1, 0, 1, 2, 1), (1, 1, 1, 1, 0, 3, 4, 2), (1, 1, 4, 1, 0, 5, 2, 3), (1, 1, 3, 1, 0, 7, 4, 4),
  (1, 1, 5, 1, 1, 1, 2, 1), (1, 1, 6, 1, 1, 7, 2, 2), (1, 1, 7, 1, 1, 1, 5, 3), (1, 1, 8, 1, 1, 7, 5, 4),
  (1, 2, 1, 1, 0, 2, 4, 1), (1, 2, 4, 1, 0, 0, 3, 2), (1, 2, 3, 1, 0, 3, 3, 3), (1, 2, 2, 1, 0, 1, 2, 4),
  (1, 2, 1, 2, 0, 6, 4, 1), (1, 2, 4, 2, 0, 8, 3, 2), (1, 2, 3, 2, 0, 5, 3, 3), (1, 2, 2, 2, 0, 7, 2, 4);

-- Cards: (id, cod, level, min_qty, author, card type, source building); 114-118 are the special
-- cards the game names, the others make the decks and the tutorial's hand.
INSERT INTO cards (id, cod, level, min_qty, author, id_card_type, id_source_building) VALUES
  (84, 'RECRUITS', 1, 1, 'zenbevik', 1, 4),
  (85, 'PALISADE', 1, 1, 'zenbevik', 2, 2),
  (95, 'MAGIC_SPRING', 1, 1, 'zenbevik', 1, 1),
  (96, 'DRILL', 1, 1, 'zenbevik', 1, 4),
  (97, 'QUARRY', 1, 1, 'zenbevik', 1, 2),
  (98, 'RAID', 1, 1, 'zenbevik', 2, 4),
  (102, 'MASONRY', 1, 1, 'zenbevik', 2, 2),
  (103, 'SIEGE', 1, 1, 'zenbevik', 2, 4),
  (107, 'ASSAULT', 1, 1, 'zenbevik', 2, 4),
  (108, 'BOLT', 1, 1, 'zenbevik', 2, 3),
  (109, 'SABOTAGE', 1, 1, 'zenbevik', 2, 3),
  (111, 'AMBUSH', 1, 1, 'zenbevik', 2, 4),
  (113, 'MUSTER', 1, 1, 'zenbevik', 1, 1),
  (114, 'FIREBALL', 1, 1, 'zenbevik', 4, 1),
  (115, 'BLESSING', 1, 1, 'zenbevik', 4, 1),
  (116, 'WAR_CRY', 1, 1, 'zenbevik', 4, 1),
  (117, 'STONE_SKIN', 1, 1, 'zenbevik', 4, 1),
  (118, 'EARTHQUAKE', 1, 1, 'zenbevik', 4, 1);
INSERT INTO localized_card_name VALUES
  (84, 1, 'Recruits'), (84, 2, 'Reclute'), (85, 1, 'Palisade'), (85, 2, 'Palizzata'),
  (95, 1, 'Magic spring'), (95, 2, 'Fonte magica'), (96, 1, 'Drill'), (96, 2, 'Addestramento'),
  (97, 1, 'Quarry'), (97, 2, 'Cava'), (98, 1, 'Raid'), (98, 2, 'Razzia'),
  (102, 1, 'Masonry'), (102, 2, 'Muratura'), (103, 1, 'Siege'), (103, 2, 'Assedio'),
  (107, 1, 'Assault'), (107, 2, 'Assalto'), (108, 1, 'Bolt'), (108, 2, 'Dardo'),
  (109, 1, 'Sabotage'), (109, 2, 'Sabotaggio'), (111, 1, 'Ambush'), (111, 2, 'Imboscata'),
  (113, 1, 'Muster'), (113, 2, 'Adunata'), (114, 1, 'Fireball'), (114, 2, 'Palla di fuoco'),
  (115, 1, 'Blessing'), (115, 2, 'Benedizione'), (116, 1, 'War cry'), (116, 2, 'Grido di guerra'),
  (117, 1, 'Stone skin'), (117, 2, 'Pelle di pietra'), (118, 1, 'Earthquake'), (118, 2, 'Terremoto');
-- (card, 1 self / 2 opponent, 1 building / 2 resource, target, amount)
INSERT INTO effects VALUES
  (84, 1, 2, 'RECRUIT', 1), (85, 1, 1, 'Wall', 1), (95, 1, 2, 'ORBS', 2), (96, 1, 2, 'RECRUIT', 2),
  (97, 1, 2, 'BRICKS', 2), (98, 2, 1, 'Barrack', -2), (102, 1, 1, 'Wall', 2), (103, 2, 1, 'Wall', -2),
  (107, 2, 1, 'Wall', -2), (108, 2, 1, 'Tower', -3), (109, 2, 1, 'Balista', -2), (111, 2, 1, 'Barrack', -2),
  (113, 1, 2, 'RECRUIT', 2), (114, 2, 1, 'Tower', -5), (115, 1, 1, 'Tower', 4), (116, 2, 1, 'Barrack', -4),
  (117, 1, 1, 'Wall', 3), (118, 2, 1, 'Wall', -5);
-- (card, resource: 1 bricks / 2 orbs / 3 recruit, amount)
INSERT INTO costs VALUES
  (85, 1, 2), (98, 3, 3), (102, 1, 4), (103, 3, 8), (107, 3, 2), (108, 1, 3), (109, 3, 2), (111, 3, 4),
  (114, 2, 8), (115, 2, 6), (116, 3, 6), (117, 2, 4), (118, 3, 6);
-- Recycling a card gives a resource of its source building: Tower orbs, Barrack recruits, the
-- others bricks; Recruits gives two orbs.
INSERT INTO card_recycle_effects VALUES (84, 2, 2);
INSERT INTO card_recycle_effects SELECT id, CASE id_source_building WHEN 1 THEN 2 WHEN 4 THEN 3 ELSE 1 END, 1 FROM cards WHERE id <> 84;

-- Quests: 1 achievements, 2 quests, 3 daily; progress is the Statistics field in target_element.
INSERT INTO quests (id, id_parent, id_category, quest_target, is_google, google_achievement_id, target_element) VALUES
  (1, 0, 1, 1, 1, 'achievement_first_victory', 'totalCampaignBattleWon'),
  (2, 1, 1, 10, 1, 'achievement_conqueror', 'totalCampaignBattleWon'),
  (3, 0, 2, 20, 0, NULL, 'soldItems'),
  (4, 0, 2, 3, 0, NULL, 'totalPvpBattleWon'),
  (5, 0, 3, 1, 0, NULL, 'totalCampaignBattleWon'),
  (6, 0, 3, 10, 0, NULL, 'soldItems');
INSERT INTO localized_quest_name VALUES
  (1, 1, 'First victory'), (1, 2, 'Prima vittoria'), (2, 1, 'Conqueror'), (2, 2, 'Conquistatore'),
  (3, 1, 'Merchant'), (3, 2, 'Mercante'), (4, 1, 'Gladiator'), (4, 2, 'Gladiatore'),
  (5, 1, 'Daily battle'), (5, 2, 'Battaglia del giorno'), (6, 1, 'Daily trade'), (6, 2, 'Commercio del giorno');
INSERT INTO localized_quest_description VALUES
  (1, 1, 'Win a campaign battle.'), (1, 2, 'Vinci una battaglia della campagna.'),
  (2, 1, 'Win ten campaign battles.'), (2, 2, 'Vinci dieci battaglie della campagna.'),
  (3, 1, 'Sell materials: %s'), (3, 2, 'Vendi materiali: %s'),
  (4, 1, 'Win PvP battles: %s'), (4, 2, 'Vinci battaglie PvP: %s'),
  (5, 1, 'Win a campaign battle.'), (5, 2, 'Vinci una battaglia della campagna.'),
  (6, 1, 'Sell ten materials.'), (6, 2, 'Vendi dieci materiali.');
-- (quest, reward: 1 money / 2 gems / 4 energy, quantity)
INSERT INTO quest_rewards VALUES (1, 2, 5), (2, 2, 20), (3, 1, 200), (4, 2, 5), (5, 1, 100), (6, 4, 5);

-- Campaign of world 1; level 1 is the scripted tutorial (personality 5), then one level for each
-- personality: 1 easy, 2 defensive, 3 aggressive, 4 Shagrat. Difficulty packs the enemy building
-- levels, tower, balista, barrack, wall (85: all at 1). Special cards and rewards are keyed by
-- level number.
INSERT INTO campaign_levels VALUES
  (1, 1, 1, 85, 0, 2, 3, 'TUTORIAL', 5),
  (2, 1, 2, 85, 3, 4, 5, 'CAMPAIGN', 1),
  (3, 1, 3, 85, 3, 6, 3, 'CAMPAIGN', 2),
  (4, 1, 4, 150, 4, 8, 5, 'CAMPAIGN', 3),
  (5, 1, 5, 170, 5, 9, 2, 'BOSS', 4);
INSERT INTO localized_campaign_name VALUES
  (1, 1, 'First steps'), (1, 2, 'Primi passi'), (2, 1, 'The border'), (2, 2, 'Il confine'),
  (3, 1, 'The pass'), (3, 2, 'Il passo'), (4, 1, 'The keep'), (4, 2, 'Il mastio'),
  (5, 1, 'The warlord'), (5, 2, 'Il signore della guerra');
INSERT INTO localized_campaign_enemy_name VALUES
  (1, 1, 'Sparring knight'), (1, 2, 'Cavaliere di allenamento'), (2, 1, 'Bandit'), (2, 2, 'Bandito'),
  (3, 1, 'Mountain guard'), (3, 2, 'Guardia della montagna'), (4, 1, 'Castellan'), (4, 2, 'Castellano'),
  (5, 1, 'Shagrat'), (5, 2, 'Shagrat');
INSERT INTO campaign_special_cards VALUES (1, 117), (2, 114), (3, 115), (4, 118), (5, 116), (5, 114);
INSERT INTO campaign_rewards VALUES (1, 1, 100), (2, 1, 150), (2, 2, 1), (3, 1, 200), (4, 1, 250), (4, 2, 2),
  (5, 1, 300), (5, 2, 3);
