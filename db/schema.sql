-- Haltrix-tjenerens tabeller. Modellobjekter lagres som sin JAXB-XML (no.valvonor.haltrix.model).

CREATE TABLE bruker (
	brukernavn text PRIMARY KEY,
	passord text NOT NULL,                  -- SHA-256 av passordet, Base64
	logondata text NOT NULL                 -- LogonDataType
);

CREATE TABLE sesjon (
	id serial PRIMARY KEY,
	brukernavn text NOT NULL REFERENCES bruker,
	startet timestamptz NOT NULL DEFAULT now(),
	avsluttet timestamptz
);

CREATE TABLE prosjekt (
	prosjektid text PRIMARY KEY,
	eier text,
	opprettet timestamptz NOT NULL DEFAULT now(),
	brukt timestamptz NOT NULL DEFAULT now(),
	xml text NOT NULL                       -- ProjectType med diagrammene
);

-- komponenter, fordelinger, hovedbrytere, kabler og regeltabellene klemmer, klemmer_avgang, overspenningsvern
CREATE TABLE katalog (
	navn text PRIMARY KEY,
	xml text NOT NULL
);

CREATE TABLE kontaktor (
	noekkel text PRIMARY KEY,               -- "poler;ampere;fabrikat;modulaer(1|0);"
	komponentid text NOT NULL
);

CREATE TABLE styrestromvern (
	fabrikat text PRIMARY KEY,
	komponentid text NOT NULL
);

CREATE TABLE standardfabrikat (
	brukernavn text NOT NULL,               -- '' = felles standard
	rolle text NOT NULL,                    -- H vern, E overspenningsvern, J kontaktor
	fabrikat text NOT NULL,
	PRIMARY KEY (brukernavn, rolle)
);

CREATE TABLE loessalg (
	elnr_fordeling text NOT NULL,
	antall_poler text NOT NULL,
	nettype text NOT NULL,                  -- TN eller IT
	elnummer text NOT NULL,
	antall integer NOT NULL
);

CREATE TABLE pris (
	elnummer text PRIMARY KEY,              -- elnummer/varenummer (siste del av komponent-id) eller fordelingens elnummer
	komponentpakke numeric NOT NULL,
	ferdigbygget numeric NOT NULL
);

CREATE TABLE materialliste (
	prosjektid text PRIMARY KEY,
	fordelingid text NOT NULL,
	flagg text NOT NULL,                    -- 2 komponentpakke, 3 ferdigbygget
	xml text NOT NULL,                      -- KomponenterType
	pris numeric NOT NULL,
	lagret timestamptz NOT NULL DEFAULT now()
);

CREATE TABLE bestilling (
	prosjektid text PRIMARY KEY,
	eier text NOT NULL,
	bestilt timestamptz NOT NULL DEFAULT now(),
	xml text NOT NULL                       -- ProjectType med PDF og bestillingsdata
);

CREATE TABLE elcadberegning (
	prosjektid text PRIMARY KEY,
	xml text NOT NULL                       -- SkapType
);

CREATE TABLE arkivelement (
	prosjektid text PRIMARY KEY,
	eier text NOT NULL,
	referanse text,
	lagret timestamptz NOT NULL DEFAULT now(),
	xml text NOT NULL                       -- ArkivElementType
);

CREATE TABLE malgruppe (
	id serial PRIMARY KEY,
	navn text NOT NULL,
	beskrivelse text
);

CREATE TABLE mal (
	id serial PRIMARY KEY,
	gruppe_id integer NOT NULL REFERENCES malgruppe ON DELETE CASCADE,
	navn text NOT NULL,
	beskrivelse text
);

CREATE TABLE figurmal (
	id serial PRIMARY KEY,
	mal_id integer NOT NULL REFERENCES mal ON DELETE CASCADE,
	navn text NOT NULL,
	beskrivelse text,
	xml text NOT NULL                       -- ShapeType
);
