-- Startdata for Haltrix-tjeneren. Lastes av opprett-database.sh (psql, fra db/).

-- Brukere: en vanlig netthandelsbruker og en administrator (BaseFactory.isADMINISTRATOR).
-- Passord: "netthandel" og "admin" (lagret som SHA-256, Base64).
INSERT INTO bruker (brukernavn, passord, logondata) VALUES
('ola.nordmann@elektro.example', '80evn6y/0aybytFe+sFu66LwJUV9uGtDPPEPEtvRpV4=',
'<LogonData><Session><CompanyDERPId>12345</CompanyDERPId><LogonTimestamp>0</LogonTimestamp><UserDERPId>1001</UserDERPId><Userrole>CUSTOMER</Userrole></Session>
<User><CompanyAdr11>Nordmann Elektro AS</CompanyAdr11><CompanyAdr12>Storgata 1</CompanyAdr12><CompanyAdr13>Postboks 12</CompanyAdr13><CompanyAdr14>0150 Oslo</CompanyAdr14>
<CompanyAdr21>Nordmann Elektro AS</CompanyAdr21><CompanyAdr22>Lagerveien 5</CompanyAdr22><CompanyAdr23></CompanyAdr23><CompanyAdr24>0668 Oslo</CompanyAdr24>
<CompanyName>Nordmann Elektro AS</CompanyName><CompanyPhone>22 33 44 55</CompanyPhone><Firstname>Ola</Firstname><Lastname>Nordmann</Lastname><Username>ola.nordmann@elektro.example</Username></User></LogonData>'),
('first.admin@company.example', 'jGl25bVBBBW96Qi9Te4V37Fnqchz/Eu4qB9vKrRIqRg=',
'<LogonData><Session><CompanyDERPId>10001</CompanyDERPId><LogonTimestamp>0</LogonTimestamp><UserDERPId>1</UserDERPId><Userrole>CONSTRUCTOR</Userrole></Session>
<User><CompanyAdr11>Valvonor AS</CompanyAdr11><CompanyAdr12>Industrigata 10</CompanyAdr12><CompanyAdr13></CompanyAdr13><CompanyAdr14>7030 Trondheim</CompanyAdr14>
<CompanyAdr21>Valvonor AS</CompanyAdr21><CompanyAdr22>Industrigata 10</CompanyAdr22><CompanyAdr23></CompanyAdr23><CompanyAdr24>7030 Trondheim</CompanyAdr24>
<CompanyName>Valvonor AS</CompanyName><CompanyPhone>73 00 00 00</CompanyPhone><Firstname>Første</Firstname><Lastname>Administrator</Lastname><Username>first.admin@company.example</Username></User></LogonData>');

-- Katalog og regeltabeller: ett XML-dokument pr. navn, lest med sin deklarerte type (se Datamanager.katalog).
-- komponenter: KomponenterType, fordelinger: FordelingerType, hovedbrytere: KomponenterType (bare KomponentID),
-- kabler: NettDokKabelListeType, klemmer og klemmer_avgang: RegelmotorObjektKlemmerListeType,
-- overspenningsvern: RegelmotorObjektOverSpenningVernListeType.
\set xml `cat katalog/komponenter.xml`
INSERT INTO katalog VALUES ('komponenter', :'xml');
\set xml `cat katalog/fordelinger.xml`
INSERT INTO katalog VALUES ('fordelinger', :'xml');
\set xml `cat katalog/hovedbrytere.xml`
INSERT INTO katalog VALUES ('hovedbrytere', :'xml');
\set xml `cat katalog/kabler.xml`
INSERT INTO katalog VALUES ('kabler', :'xml');
\set xml `cat katalog/klemmer.xml`
INSERT INTO katalog VALUES ('klemmer', :'xml');
\set xml `cat katalog/klemmer_avgang.xml`
INSERT INTO katalog VALUES ('klemmer_avgang', :'xml');
\set xml `cat katalog/overspenningsvern.xml`
INSERT INTO katalog VALUES ('overspenningsvern', :'xml');

-- Felles standardfabrikat (brukernavn ''): H vern, E overspenningsvern, J kontaktor.
INSERT INTO standardfabrikat (brukernavn, rolle, fabrikat) VALUES ('', 'H', 'ABB'), ('', 'E', 'ABB'), ('', 'J', 'ABB');

-- Styrestroemsvern (vern for styrekursen) pr. fabrikat.
INSERT INTO styrestromvern (fabrikat, komponentid) VALUES ('ABB', '50235;1;1661106'), ('Schneider Electric', '50310;1;1534206');

-- Kontaktor for et styrt vern: noekkel "poler;ampere;fabrikat;modulaer(1 = fordelingen mangler J-skinne, 0 ellers);".
INSERT INTO kontaktor (noekkel, komponentid) VALUES
('2;6;ABB;1;', '50235;1;1581220'),
('2;6;ABB;0;', '50235;1;1581630'),
('2;10;ABB;1;', '50235;1;1581220'),
('2;10;ABB;0;', '50235;1;1581630'),
('2;16;ABB;1;', '50235;1;1581220'),
('2;16;ABB;0;', '50235;1;1581630'),
('2;25;ABB;1;', '50235;1;1581440'),
('2;25;ABB;0;', '50235;1;1581630'),
('3;16;ABB;1;', '50235;1;1581440'),
('3;16;ABB;0;', '50235;1;1581630'),
('4;16;ABB;1;', '50235;1;1581440'),
('4;16;ABB;0;', '50235;1;1581630'),
('2;6;Schneider Electric;1;', '50310;1;1537225'),
('2;6;Schneider Electric;0;', '50310;1;1537625'),
('2;10;Schneider Electric;1;', '50310;1;1537225'),
('2;10;Schneider Electric;0;', '50310;1;1537625'),
('2;16;Schneider Electric;1;', '50310;1;1537225'),
('2;16;Schneider Electric;0;', '50310;1;1537625'),
('2;25;Schneider Electric;1;', '50310;1;1537225'),
('2;25;Schneider Electric;0;', '50310;1;1537625'),
('3;16;Schneider Electric;1;', '50310;1;1537440'),
('3;16;Schneider Electric;0;', '50310;1;1537625'),
('4;16;Schneider Electric;1;', '50310;1;1537440'),
('4;16;Schneider Electric;0;', '50310;1;1537625');

-- Ekstra elnumre ved loessalg pr. fordeling (elnr), hovedbryterens poler og nettype (TN|IT); HandlekurvController
-- gjoer 24072xx om til produktnummer 50000;3;1632902x/3x og 16659xx til 50235;1;16659xx.
INSERT INTO loessalg (elnr_fordeling, antall_poler, nettype, elnummer, antall) VALUES
('1703011', '2', 'IT', '1665925', 1),
('1703011', '3', 'IT', '1665926', 1),
('1703011', '2', 'TN', '1665927', 1),
('1703011', '4', 'TN', '1665926', 1),
('1703012', '2', 'IT', '2407233', 1),
('1703012', '2', 'TN', '2407225', 1),
('1703012', '4', 'TN', '2407225', 1),
('1703028', '3', 'IT', '1665927', 2),
('1703028', '2', 'TN', '1665928', 2),
('1703028', '4', 'TN', '1665955', 3);

-- Priser (kr eks. mva) pr. elnummer/varenummer = siste del av komponent-id-en, pr. fordeling (elnr) og for loessalgsvarene.
INSERT INTO pris (elnummer, komponentpakke, ferdigbygget) VALUES
('1631787', 1598, 2157),
('1631788', 1917, 2588),
('1631789', 2236, 3019),
('1632510', 4200, 5670),
('1651263', 2285, 3085),
('1665410', 5250, 7088),
('1530212', 1598, 2157),
('1530214', 2236, 3019),
('1531263', 2285, 3085),
('1531204', 5250, 7088),
('1661110', 200, 270),
('1661116', 200, 270),
('1661125', 200, 270),
('1661106', 200, 270),
('1661316', 240, 324),
('1661216', 200, 270),
('1534216', 200, 270),
('1534206', 200, 270),
('1534316', 240, 324),
('1665224', 200, 270),
('1665525', 240, 324),
('1665738', 280, 378),
('1664016', 862, 1164),
('1664216', 862, 1164),
('1535216', 862, 1164),
('1535416', 1208, 1631),
('1662230', 650, 878),
('1662430', 910, 1228),
('1662240', 650, 878),
('1662440', 910, 1228),
('1670212', 1438, 1941),
('1670312', 1725, 2329),
('1670412', 2012, 2716),
('1536212', 1438, 1941),
('1581220', 525, 709),
('1581440', 735, 992),
('1581630', 630, 850),
('1537225', 525, 709),
('1537440', 735, 992),
('1537625', 630, 850),
('5440011', 975, 1316),
('5440012', 975, 1316),
('1578230', 780, 1053),
('1578232', 975, 1316),
('5440031', 975, 1316),
('1578410', 780, 1053),
('1578510', 780, 1053),
('1578520', 975, 1316),
('1579110', 700, 945),
('1579210', 700, 945),
('5440013', 700, 945),
('1578411', 560, 756),
('1578511', 560, 756),
('5450101', 700, 945),
('1576110', 140, 189),
('1576120', 175, 236),
('VC05-0013', 48, 65),
('VC05-0016', 48, 65),
('VC05-0054', 48, 65),
('VC05-0046', 48, 65),
('VC05-0095', 48, 65),
('VC05-0096', 48, 65),
('VC05-0150', 48, 65),
('VC05-0151', 48, 65),
('VC05-0240', 48, 65),
('VC05-0241', 48, 65),
('VC05-0097', 48, 65),
('VC05-0242', 48, 65),
('3211757', 18, 24),
('3211760', 18, 24),
('3211766', 18, 24),
('3036149', 18, 24),
('3036152', 18, 24),
('3036165', 18, 24),
('3210541', 18, 24),
('1687108', 975, 1316),
('1687388', 1138, 1536),
('1619295', 650, 878),
('1619229', 650, 878),
('1619230', 650, 878),
('1619231', 650, 878),
('1619232', 650, 878),
('1619233', 650, 878),
('1201442', 45, 61),
('1579990', 45, 61),
('1703011', 4950, 7900),
('1703012', 2650, 4400),
('1703028', 8900, 13900),
('16329032', 95, 130),
('1665925', 240, 320),
('16329033', 95, 130),
('16329024', 95, 130),
('16329025', 95, 130),
('1665926', 240, 320),
('16329034', 95, 130),
('16329026', 95, 130),
('1665927', 240, 320),
('1665928', 240, 320),
('1665955', 240, 320);

-- Malprosjektene med figurene som komposerne kloner (diagram 0 i hvert prosjekt).
\set xml `cat prosjekter/ENLINJE_KOMPONENTER.xml`
INSERT INTO prosjekt (prosjektid, eier, xml) VALUES ('ENLINJE_KOMPONENTER', 'first.admin@company.example', :'xml');
\set xml `cat prosjekter/LAYOUT_KOMPONENTER.xml`
INSERT INTO prosjekt (prosjektid, eier, xml) VALUES ('LAYOUT_KOMPONENTER', 'first.admin@company.example', :'xml');
\set xml `cat prosjekter/LISTE_KOMPONENTER.xml`
INSERT INTO prosjekt (prosjektid, eier, xml) VALUES ('LISTE_KOMPONENTER', 'first.admin@company.example', :'xml');
\set xml `cat prosjekter/STYRESTR_KOMPONENTER.xml`
INSERT INTO prosjekt (prosjektid, eier, xml) VALUES ('STYRESTR_KOMPONENTER', 'first.admin@company.example', :'xml');
\set xml `cat prosjekter/NETTDOK_KURSOVERSIKT_KOMPONENTER.xml`
INSERT INTO prosjekt (prosjektid, eier, xml) VALUES ('NETTDOK_KURSOVERSIKT_KOMPONENTER', 'first.admin@company.example', :'xml');
\set xml `cat prosjekter/NETTDOK_BEREGNING_KOMPONENTER.xml`
INSERT INTO prosjekt (prosjektid, eier, xml) VALUES ('NETTDOK_BEREGNING_KOMPONENTER', 'first.admin@company.example', :'xml');

-- Et tidligere prosjekt (hovedtavlen i Storgata 1) med lagret kortslutningsberegning; en underfordeling
-- kan kobles til hovedtavlen og en av stigekursene (fane 1, "Prosjektid for hovedskap").
INSERT INTO prosjekt (prosjektid, eier, opprettet, brukt, xml) VALUES ('12345_1001_1765000000000', 'ola.nordmann@elektro.example',
'2025-12-06 06:13:20+00', '2025-12-06 06:13:20+00',
'<Project><Projectid>12345_1001_1765000000000</Projectid><Title>Hovedtavle Storgata 1</Title><Comments>Netthandel</Comments></Project>');
\set xml `cat elcad/12345_1001_1765000000000.xml`
INSERT INTO elcadberegning (prosjektid, xml) VALUES ('12345_1001_1765000000000', :'xml');
